package com.nearme.plugin;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class NewUserPayPbEntity {
    static Descriptors.Descriptor internal_static_NewUserPay_Request_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_NewUserPay_Request_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_NewUserPay_Result_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_NewUserPay_Result_fieldAccessorTable;
    static Descriptors.FileDescriptor descriptor;

    private NewUserPayPbEntity() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static final class Request extends GeneratedMessage implements RequestOrBuilder {
        public static final int AMOUNT_FIELD_NUMBER = 3;
        public static final int BANKNM_FIELD_NUMBER = 14;
        public static final int BANKNO_FIELD_NUMBER = 13;
        public static final int BASEPAY_FIELD_NUMBER = 12;
        public static final int CARDNO_FIELD_NUMBER = 4;
        public static final int CARDTYPE_FIELD_NUMBER = 2;
        public static final int CVV2_FIELD_NUMBER = 10;
        public static final int EXPENDREQUEST_FIELD_NUMBER = 16;
        public static final int HEADER_FIELD_NUMBER = 1;
        public static final int IDCARD_FIELD_NUMBER = 7;
        public static final int IP_FIELD_NUMBER = 15;
        public static final int ISNEEDEXPEND_FIELD_NUMBER = 17;
        public static final int MOBILE_FIELD_NUMBER = 5;
        public static Parser<Request> PARSER;
        public static final int SIGN_FIELD_NUMBER = 11;
        public static final int SUPPORTTYPE_FIELD_NUMBER = 8;
        public static final int USERNAME_FIELD_NUMBER = 6;
        public static final int VALIDTHRU_FIELD_NUMBER = 9;
        private static final Request defaultInstance = new Request(true);
        private static final long serialVersionUID = 0L;
        private Object amount_;
        private Object banknm_;
        private Object bankno_;
        private BasePayEntity.BasePay basepay_;
        private int bitField0_;
        private Object cardno_;
        private Object cardtype_;
        private Object cvv2_;
        private ExpendPayPbEntity.request expendRequest_;
        private BaseHeaderEntity.BaseHeader header_;
        private Object idcard_;
        private Object ip_;
        private Object isNeedExpend_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private Object mobile_;
        private Object sign_;
        private Object supporttype_;
        private final UnknownFieldSet unknownFields;
        private Object username_;
        private Object validthru_;

        static {
            PARSER = new AbstractParser<Request>() {
                @Override
                public Request parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Request(input, extensionRegistry);
                }
            };
            defaultInstance.initFields();
        }

        private Request(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.bitField0_ = 0;
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                BaseHeaderEntity.BaseHeader.Builder subBuilder = null;
                                if ((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.header_.toBuilder();
                                }
                                this.header_ = input.readMessage(BaseHeaderEntity.BaseHeader.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.header_);
                                    this.header_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 1;
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.cardtype_ = input.readBytes();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.amount_ = input.readBytes();
                                break;
                            case 34:
                                this.bitField0_ |= 8;
                                this.cardno_ = input.readBytes();
                                break;
                            case 42:
                                this.bitField0_ |= 16;
                                this.mobile_ = input.readBytes();
                                break;
                            case 50:
                                this.bitField0_ |= 32;
                                this.username_ = input.readBytes();
                                break;
                            case 58:
                                this.bitField0_ |= 64;
                                this.idcard_ = input.readBytes();
                                break;
                            case 66:
                                this.bitField0_ |= 128;
                                this.supporttype_ = input.readBytes();
                                break;
                            case 74:
                                this.bitField0_ |= 256;
                                this.validthru_ = input.readBytes();
                                break;
                            case 82:
                                this.bitField0_ |= 512;
                                this.cvv2_ = input.readBytes();
                                break;
                            case 90:
                                this.bitField0_ |= 1024;
                                this.sign_ = input.readBytes();
                                break;
                            case 98:
                                BasePayEntity.BasePay.Builder subBuilder2 = null;
                                if ((this.bitField0_ & 2048) == 2048) {
                                    subBuilder2 = this.basepay_.toBuilder();
                                }
                                this.basepay_ = input.readMessage(BasePayEntity.BasePay.PARSER, extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.basepay_);
                                    this.basepay_ = subBuilder2.buildPartial();
                                }
                                this.bitField0_ |= 2048;
                                break;
                            case 106:
                                this.bitField0_ |= 4096;
                                this.bankno_ = input.readBytes();
                                break;
                            case 114:
                                this.bitField0_ |= 8192;
                                this.banknm_ = input.readBytes();
                                break;
                            case 122:
                                this.bitField0_ |= 16384;
                                this.ip_ = input.readBytes();
                                break;
                            case 130:
                                ExpendPayPbEntity.request.Builder subBuilder3 = null;
                                if ((this.bitField0_ & 32768) == 32768) {
                                    subBuilder3 = this.expendRequest_.toBuilder();
                                }
                                this.expendRequest_ = input.readMessage(ExpendPayPbEntity.request.PARSER, extensionRegistry);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom(this.expendRequest_);
                                    this.expendRequest_ = subBuilder3.buildPartial();
                                }
                                this.bitField0_ |= 32768;
                                break;
                            case 138:
                                this.bitField0_ |= 65536;
                                this.isNeedExpend_ = input.readBytes();
                                break;
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        private Request(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.bitField0_ = 0;
            this.unknownFields = builder.getUnknownFields();
        }

        private Request(boolean noInit) {
            this.bitField0_ = 0;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Request getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return NewUserPayPbEntity.internal_static_NewUserPay_Request_descriptor;
        }

        private void initFields() {
            this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
            this.cardtype_ = "";
            this.amount_ = "";
            this.cardno_ = "";
            this.mobile_ = "";
            this.username_ = "";
            this.idcard_ = "";
            this.supporttype_ = "";
            this.validthru_ = "";
            this.cvv2_ = "";
            this.sign_ = "";
            this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
            this.bankno_ = "";
            this.banknm_ = "";
            this.ip_ = "";
            this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
            this.isNeedExpend_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Request prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static Request parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Request parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Request parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Request parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Request parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Request parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Request parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Request parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        public String getAmount() {
            Object ref = this.amount_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.amount_ = s;
            }
            return s;
        }

        @Override
        public ByteString getAmountBytes() {
            Object ref = this.amount_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.amount_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getBanknm() {
            Object ref = this.banknm_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.banknm_ = s;
            }
            return s;
        }

        @Override
        public ByteString getBanknmBytes() {
            Object ref = this.banknm_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.banknm_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getBankno() {
            Object ref = this.bankno_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.bankno_ = s;
            }
            return s;
        }

        @Override
        public ByteString getBanknoBytes() {
            Object ref = this.bankno_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.bankno_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public BasePayEntity.BasePay getBasepay() {
            return this.basepay_;
        }

        @Override
        public BasePayEntity.BasePayOrBuilder getBasepayOrBuilder() {
            return this.basepay_;
        }

        @Override
        public String getCardno() {
            Object ref = this.cardno_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.cardno_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCardnoBytes() {
            Object ref = this.cardno_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cardno_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getCardtype() {
            Object ref = this.cardtype_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.cardtype_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCardtypeBytes() {
            Object ref = this.cardtype_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cardtype_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getCvv2() {
            Object ref = this.cvv2_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.cvv2_ = s;
            }
            return s;
        }

        @Override
        public ByteString getCvv2Bytes() {
            Object ref = this.cvv2_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cvv2_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public Request getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public ExpendPayPbEntity.request getExpendRequest() {
            return this.expendRequest_;
        }

        @Override
        public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder() {
            return this.expendRequest_;
        }

        @Override
        public BaseHeaderEntity.BaseHeader getHeader() {
            return this.header_;
        }

        @Override
        public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder() {
            return this.header_;
        }

        @Override
        public String getIdcard() {
            Object ref = this.idcard_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.idcard_ = s;
            }
            return s;
        }

        @Override
        public ByteString getIdcardBytes() {
            Object ref = this.idcard_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.idcard_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getIp() {
            Object ref = this.ip_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.ip_ = s;
            }
            return s;
        }

        @Override
        public ByteString getIpBytes() {
            Object ref = this.ip_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ip_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getIsNeedExpend() {
            Object ref = this.isNeedExpend_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.isNeedExpend_ = s;
            }
            return s;
        }

        @Override
        public ByteString getIsNeedExpendBytes() {
            Object ref = this.isNeedExpend_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.isNeedExpend_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getMobile() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.mobile_ = s;
            }
            return s;
        }

        @Override
        public ByteString getMobileBytes() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.mobile_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public Parser<Request> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, this.header_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getCardtypeBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBytesSize(3, getAmountBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeBytesSize(4, getCardnoBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeBytesSize(5, getMobileBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                size2 += CodedOutputStream.computeBytesSize(6, getUsernameBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeBytesSize(7, getIdcardBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeBytesSize(8, getSupporttypeBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeBytesSize(9, getValidthruBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                size2 += CodedOutputStream.computeBytesSize(10, getCvv2Bytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size2 += CodedOutputStream.computeBytesSize(11, getSignBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                size2 += CodedOutputStream.computeMessageSize(12, this.basepay_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                size2 += CodedOutputStream.computeBytesSize(13, getBanknoBytes());
            }
            if ((this.bitField0_ & 8192) == 8192) {
                size2 += CodedOutputStream.computeBytesSize(14, getBanknmBytes());
            }
            if ((this.bitField0_ & 16384) == 16384) {
                size2 += CodedOutputStream.computeBytesSize(15, getIpBytes());
            }
            if ((this.bitField0_ & 32768) == 32768) {
                size2 += CodedOutputStream.computeMessageSize(16, this.expendRequest_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                size2 += CodedOutputStream.computeBytesSize(17, getIsNeedExpendBytes());
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        public String getSign() {
            Object ref = this.sign_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.sign_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSignBytes() {
            Object ref = this.sign_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sign_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getSupporttype() {
            Object ref = this.supporttype_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.supporttype_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSupporttypeBytes() {
            Object ref = this.supporttype_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.supporttype_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public String getUsername() {
            Object ref = this.username_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.username_ = s;
            }
            return s;
        }

        @Override
        public ByteString getUsernameBytes() {
            Object ref = this.username_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.username_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getValidthru() {
            Object ref = this.validthru_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.validthru_ = s;
            }
            return s;
        }

        @Override
        public ByteString getValidthruBytes() {
            Object ref = this.validthru_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.validthru_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasAmount() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public boolean hasBanknm() {
            return (this.bitField0_ & 8192) == 8192;
        }

        @Override
        public boolean hasBankno() {
            return (this.bitField0_ & 4096) == 4096;
        }

        @Override
        public boolean hasBasepay() {
            return (this.bitField0_ & 2048) == 2048;
        }

        @Override
        public boolean hasCardno() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public boolean hasCardtype() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public boolean hasCvv2() {
            return (this.bitField0_ & 512) == 512;
        }

        @Override
        public boolean hasExpendRequest() {
            return (this.bitField0_ & 32768) == 32768;
        }

        @Override
        public boolean hasHeader() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public boolean hasIdcard() {
            return (this.bitField0_ & 64) == 64;
        }

        @Override
        public boolean hasIp() {
            return (this.bitField0_ & 16384) == 16384;
        }

        @Override
        public boolean hasIsNeedExpend() {
            return (this.bitField0_ & 65536) == 65536;
        }

        @Override
        public boolean hasMobile() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public boolean hasSign() {
            return (this.bitField0_ & 1024) == 1024;
        }

        @Override
        public boolean hasSupporttype() {
            return (this.bitField0_ & 128) == 128;
        }

        @Override
        public boolean hasUsername() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public boolean hasValidthru() {
            return (this.bitField0_ & 256) == 256;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return NewUserPayPbEntity.internal_static_NewUserPay_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(Request.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasHeader()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasCardtype()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasAmount()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasCardno()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasMobile()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasSign()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasBasepay()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!getHeader().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!getBasepay().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasExpendRequest() || getExpendRequest().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                } else {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            } else if (isInitialized == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.header_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getCardtypeBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getAmountBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, getCardnoBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, getMobileBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, getUsernameBytes());
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeBytes(7, getIdcardBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(8, getSupporttypeBytes());
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeBytes(9, getValidthruBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeBytes(10, getCvv2Bytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeBytes(11, getSignBytes());
            }
            if ((this.bitField0_ & 2048) == 2048) {
                output.writeMessage(12, this.basepay_);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.writeBytes(13, getBanknoBytes());
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.writeBytes(14, getBanknmBytes());
            }
            if ((this.bitField0_ & 16384) == 16384) {
                output.writeBytes(15, getIpBytes());
            }
            if ((this.bitField0_ & 32768) == 32768) {
                output.writeMessage(16, this.expendRequest_);
            }
            if ((this.bitField0_ & 65536) == 65536) {
                output.writeBytes(17, getIsNeedExpendBytes());
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements RequestOrBuilder {
            private Object amount_;
            private Object banknm_;
            private Object bankno_;
            private SingleFieldBuilder<BasePayEntity.BasePay, BasePayEntity.BasePay.Builder, BasePayEntity.BasePayOrBuilder> basepayBuilder_;
            private BasePayEntity.BasePay basepay_;
            private int bitField0_;
            private Object cardno_;
            private Object cardtype_;
            private Object cvv2_;
            private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request.Builder, ExpendPayPbEntity.requestOrBuilder> expendRequestBuilder_;
            private ExpendPayPbEntity.request expendRequest_;
            private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader.Builder, BaseHeaderEntity.BaseHeaderOrBuilder> headerBuilder_;
            private BaseHeaderEntity.BaseHeader header_;
            private Object idcard_;
            private Object ip_;
            private Object isNeedExpend_;
            private Object mobile_;
            private Object sign_;
            private Object supporttype_;
            private Object username_;
            private Object validthru_;

            public static final Descriptors.Descriptor getDescriptor() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Request_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(Request.class, Builder.class);
            }

            private static Builder create() {
                return new Builder();
            }

            private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request.Builder, ExpendPayPbEntity.requestOrBuilder> getExpendRequestFieldBuilder() {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequestBuilder_ = new SingleFieldBuilder<>(this.expendRequest_, getParentForChildren(), isClean());
                    this.expendRequest_ = null;
                }
                return this.expendRequestBuilder_;
            }

            private SingleFieldBuilder<BasePayEntity.BasePay, BasePayEntity.BasePay.Builder, BasePayEntity.BasePayOrBuilder> getBasepayFieldBuilder() {
                if (this.basepayBuilder_ == null) {
                    this.basepayBuilder_ = new SingleFieldBuilder<>(this.basepay_, getParentForChildren(), isClean());
                    this.basepay_ = null;
                }
                return this.basepayBuilder_;
            }

            private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader.Builder, BaseHeaderEntity.BaseHeaderOrBuilder> getHeaderFieldBuilder() {
                if (this.headerBuilder_ == null) {
                    this.headerBuilder_ = new SingleFieldBuilder<>(this.header_, getParentForChildren(), isClean());
                    this.header_ = null;
                }
                return this.headerBuilder_;
            }

            private Builder() {
                this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                this.cardtype_ = "";
                this.amount_ = "";
                this.cardno_ = "";
                this.mobile_ = "";
                this.username_ = "";
                this.idcard_ = "";
                this.supporttype_ = "";
                this.validthru_ = "";
                this.cvv2_ = "";
                this.sign_ = "";
                this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                this.bankno_ = "";
                this.banknm_ = "";
                this.ip_ = "";
                this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                this.isNeedExpend_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                this.cardtype_ = "";
                this.amount_ = "";
                this.cardno_ = "";
                this.mobile_ = "";
                this.username_ = "";
                this.idcard_ = "";
                this.supporttype_ = "";
                this.validthru_ = "";
                this.cvv2_ = "";
                this.sign_ = "";
                this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                this.bankno_ = "";
                this.banknm_ = "";
                this.ip_ = "";
                this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                this.isNeedExpend_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Request.alwaysUseFieldBuilders) {
                    getHeaderFieldBuilder();
                    getBasepayFieldBuilder();
                    getExpendRequestFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Request_descriptor;
            }

            @Override
            public Request getDefaultInstanceForType() {
                return Request.getDefaultInstance();
            }

            @Override
            public Request build() {
                Request result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public Request buildPartial() {
                Request result = new Request(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                if (this.headerBuilder_ == null) {
                    result.header_ = this.header_;
                } else {
                    result.header_ = this.headerBuilder_.build();
                }
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.cardtype_ = this.cardtype_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.amount_ = this.amount_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.cardno_ = this.cardno_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.mobile_ = this.mobile_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.username_ = this.username_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.idcard_ = this.idcard_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.supporttype_ = this.supporttype_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.validthru_ = this.validthru_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.cvv2_ = this.cvv2_;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.sign_ = this.sign_;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }
                if (this.basepayBuilder_ == null) {
                    result.basepay_ = this.basepay_;
                } else {
                    result.basepay_ = this.basepayBuilder_.build();
                }
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }
                result.bankno_ = this.bankno_;
                if ((from_bitField0_ & 8192) == 8192) {
                    to_bitField0_ |= 8192;
                }
                result.banknm_ = this.banknm_;
                if ((from_bitField0_ & 16384) == 16384) {
                    to_bitField0_ |= 16384;
                }
                result.ip_ = this.ip_;
                if ((from_bitField0_ & 32768) == 32768) {
                    to_bitField0_ |= 32768;
                }
                if (this.expendRequestBuilder_ == null) {
                    result.expendRequest_ = this.expendRequest_;
                } else {
                    result.expendRequest_ = this.expendRequestBuilder_.build();
                }
                if ((from_bitField0_ & 65536) == 65536) {
                    to_bitField0_ |= 65536;
                }
                result.isNeedExpend_ = this.isNeedExpend_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.headerBuilder_ == null) {
                    this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                } else {
                    this.headerBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.cardtype_ = "";
                this.bitField0_ &= -3;
                this.amount_ = "";
                this.bitField0_ &= -5;
                this.cardno_ = "";
                this.bitField0_ &= -9;
                this.mobile_ = "";
                this.bitField0_ &= -17;
                this.username_ = "";
                this.bitField0_ &= -33;
                this.idcard_ = "";
                this.bitField0_ &= -65;
                this.supporttype_ = "";
                this.bitField0_ &= -129;
                this.validthru_ = "";
                this.bitField0_ &= -257;
                this.cvv2_ = "";
                this.bitField0_ &= -513;
                this.sign_ = "";
                this.bitField0_ &= -1025;
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                } else {
                    this.basepayBuilder_.clear();
                }
                this.bitField0_ &= -2049;
                this.bankno_ = "";
                this.bitField0_ &= -4097;
                this.banknm_ = "";
                this.bitField0_ &= -8193;
                this.ip_ = "";
                this.bitField0_ &= -16385;
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                } else {
                    this.expendRequestBuilder_.clear();
                }
                this.bitField0_ &= -32769;
                this.isNeedExpend_ = "";
                this.bitField0_ &= -65537;
                return this;
            }

            @Override
            public boolean hasHeader() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public BaseHeaderEntity.BaseHeader getHeader() {
                if (this.headerBuilder_ == null) {
                    return this.header_;
                }
                return this.headerBuilder_.getMessage();
            }

            public Builder setHeader(BaseHeaderEntity.BaseHeader value) {
                if (this.headerBuilder_ != null) {
                    this.headerBuilder_.setMessage(value);
                } else if (value != null) {
                    this.header_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder setHeader(BaseHeaderEntity.BaseHeader.Builder builderForValue) {
                if (this.headerBuilder_ == null) {
                    this.header_ = builderForValue.build();
                    onChanged();
                } else {
                    this.headerBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeHeader(BaseHeaderEntity.BaseHeader value) {
                if (this.headerBuilder_ == null) {
                    if ((this.bitField0_ & 1) != 1 || this.header_ == BaseHeaderEntity.BaseHeader.getDefaultInstance()) {
                        this.header_ = value;
                    } else {
                        this.header_ = BaseHeaderEntity.BaseHeader.newBuilder(this.header_).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    this.headerBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearHeader() {
                if (this.headerBuilder_ == null) {
                    this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                    onChanged();
                } else {
                    this.headerBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            public BaseHeaderEntity.BaseHeader.Builder getHeaderBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getHeaderFieldBuilder().getBuilder();
            }

            @Override
            public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder() {
                if (this.headerBuilder_ != null) {
                    return this.headerBuilder_.getMessageOrBuilder();
                }
                return this.header_;
            }

            @Override
            public boolean hasCardtype() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getCardtype() {
                Object ref = this.cardtype_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.cardtype_ = s;
                return s;
            }

            @Override
            public ByteString getCardtypeBytes() {
                Object ref = this.cardtype_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cardtype_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCardtype(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.cardtype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCardtype() {
                this.bitField0_ &= -3;
                this.cardtype_ = Request.getDefaultInstance().getCardtype();
                onChanged();
                return this;
            }

            public Builder setCardtypeBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.cardtype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasAmount() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getAmount() {
                Object ref = this.amount_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.amount_ = s;
                return s;
            }

            @Override
            public ByteString getAmountBytes() {
                Object ref = this.amount_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.amount_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setAmount(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.amount_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAmount() {
                this.bitField0_ &= -5;
                this.amount_ = Request.getDefaultInstance().getAmount();
                onChanged();
                return this;
            }

            public Builder setAmountBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.amount_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasCardno() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public String getCardno() {
                Object ref = this.cardno_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.cardno_ = s;
                return s;
            }

            @Override
            public ByteString getCardnoBytes() {
                Object ref = this.cardno_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cardno_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCardno(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.cardno_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCardno() {
                this.bitField0_ &= -9;
                this.cardno_ = Request.getDefaultInstance().getCardno();
                onChanged();
                return this;
            }

            public Builder setCardnoBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.cardno_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasMobile() {
                return (this.bitField0_ & 16) == 16;
            }

            @Override
            public String getMobile() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.mobile_ = s;
                return s;
            }

            @Override
            public ByteString getMobileBytes() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.mobile_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setMobile(String value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.mobile_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMobile() {
                this.bitField0_ &= -17;
                this.mobile_ = Request.getDefaultInstance().getMobile();
                onChanged();
                return this;
            }

            public Builder setMobileBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.mobile_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasUsername() {
                return (this.bitField0_ & 32) == 32;
            }

            @Override
            public String getUsername() {
                Object ref = this.username_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.username_ = s;
                return s;
            }

            @Override
            public ByteString getUsernameBytes() {
                Object ref = this.username_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.username_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setUsername(String value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.username_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUsername() {
                this.bitField0_ &= -33;
                this.username_ = Request.getDefaultInstance().getUsername();
                onChanged();
                return this;
            }

            public Builder setUsernameBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 32;
                    this.username_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasIdcard() {
                return (this.bitField0_ & 64) == 64;
            }

            @Override
            public String getIdcard() {
                Object ref = this.idcard_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.idcard_ = s;
                return s;
            }

            @Override
            public ByteString getIdcardBytes() {
                Object ref = this.idcard_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.idcard_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setIdcard(String value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.idcard_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearIdcard() {
                this.bitField0_ &= -65;
                this.idcard_ = Request.getDefaultInstance().getIdcard();
                onChanged();
                return this;
            }

            public Builder setIdcardBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.idcard_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasSupporttype() {
                return (this.bitField0_ & 128) == 128;
            }

            @Override
            public String getSupporttype() {
                Object ref = this.supporttype_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.supporttype_ = s;
                return s;
            }

            @Override
            public ByteString getSupporttypeBytes() {
                Object ref = this.supporttype_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.supporttype_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setSupporttype(String value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.supporttype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSupporttype() {
                this.bitField0_ &= -129;
                this.supporttype_ = Request.getDefaultInstance().getSupporttype();
                onChanged();
                return this;
            }

            public Builder setSupporttypeBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 128;
                    this.supporttype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasValidthru() {
                return (this.bitField0_ & 256) == 256;
            }

            @Override
            public String getValidthru() {
                Object ref = this.validthru_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.validthru_ = s;
                return s;
            }

            @Override
            public ByteString getValidthruBytes() {
                Object ref = this.validthru_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.validthru_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setValidthru(String value) {
                if (value != null) {
                    this.bitField0_ |= 256;
                    this.validthru_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearValidthru() {
                this.bitField0_ &= -257;
                this.validthru_ = Request.getDefaultInstance().getValidthru();
                onChanged();
                return this;
            }

            public Builder setValidthruBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 256;
                    this.validthru_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasCvv2() {
                return (this.bitField0_ & 512) == 512;
            }

            @Override
            public String getCvv2() {
                Object ref = this.cvv2_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.cvv2_ = s;
                return s;
            }

            @Override
            public ByteString getCvv2Bytes() {
                Object ref = this.cvv2_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cvv2_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCvv2(String value) {
                if (value != null) {
                    this.bitField0_ |= 512;
                    this.cvv2_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCvv2() {
                this.bitField0_ &= -513;
                this.cvv2_ = Request.getDefaultInstance().getCvv2();
                onChanged();
                return this;
            }

            public Builder setCvv2Bytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 512;
                    this.cvv2_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasSign() {
                return (this.bitField0_ & 1024) == 1024;
            }

            @Override
            public String getSign() {
                Object ref = this.sign_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.sign_ = s;
                return s;
            }

            @Override
            public ByteString getSignBytes() {
                Object ref = this.sign_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sign_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setSign(String value) {
                if (value != null) {
                    this.bitField0_ |= 1024;
                    this.sign_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSign() {
                this.bitField0_ &= -1025;
                this.sign_ = Request.getDefaultInstance().getSign();
                onChanged();
                return this;
            }

            public Builder setSignBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 1024;
                    this.sign_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasBasepay() {
                return (this.bitField0_ & 2048) == 2048;
            }

            @Override
            public BasePayEntity.BasePay getBasepay() {
                if (this.basepayBuilder_ == null) {
                    return this.basepay_;
                }
                return this.basepayBuilder_.getMessage();
            }

            public Builder setBasepay(BasePayEntity.BasePay value) {
                if (this.basepayBuilder_ != null) {
                    this.basepayBuilder_.setMessage(value);
                } else if (value != null) {
                    this.basepay_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                return this;
            }

            public Builder setBasepay(BasePayEntity.BasePay.Builder builderForValue) {
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = builderForValue.build();
                    onChanged();
                } else {
                    this.basepayBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 2048;
                return this;
            }

            public Builder mergeBasepay(BasePayEntity.BasePay value) {
                if (this.basepayBuilder_ == null) {
                    if ((this.bitField0_ & 2048) != 2048 || this.basepay_ == BasePayEntity.BasePay.getDefaultInstance()) {
                        this.basepay_ = value;
                    } else {
                        this.basepay_ = BasePayEntity.BasePay.newBuilder(this.basepay_).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    this.basepayBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 2048;
                return this;
            }

            public Builder clearBasepay() {
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                    onChanged();
                } else {
                    this.basepayBuilder_.clear();
                }
                this.bitField0_ &= -2049;
                return this;
            }

            public BasePayEntity.BasePay.Builder getBasepayBuilder() {
                this.bitField0_ |= 2048;
                onChanged();
                return getBasepayFieldBuilder().getBuilder();
            }

            @Override
            public BasePayEntity.BasePayOrBuilder getBasepayOrBuilder() {
                if (this.basepayBuilder_ != null) {
                    return this.basepayBuilder_.getMessageOrBuilder();
                }
                return this.basepay_;
            }

            @Override
            public boolean hasBankno() {
                return (this.bitField0_ & 4096) == 4096;
            }

            @Override
            public String getBankno() {
                Object ref = this.bankno_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.bankno_ = s;
                return s;
            }

            @Override
            public ByteString getBanknoBytes() {
                Object ref = this.bankno_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.bankno_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setBankno(String value) {
                if (value != null) {
                    this.bitField0_ |= 4096;
                    this.bankno_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearBankno() {
                this.bitField0_ &= -4097;
                this.bankno_ = Request.getDefaultInstance().getBankno();
                onChanged();
                return this;
            }

            public Builder setBanknoBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4096;
                    this.bankno_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasBanknm() {
                return (this.bitField0_ & 8192) == 8192;
            }

            @Override
            public String getBanknm() {
                Object ref = this.banknm_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.banknm_ = s;
                return s;
            }

            @Override
            public ByteString getBanknmBytes() {
                Object ref = this.banknm_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.banknm_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setBanknm(String value) {
                if (value != null) {
                    this.bitField0_ |= 8192;
                    this.banknm_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearBanknm() {
                this.bitField0_ &= -8193;
                this.banknm_ = Request.getDefaultInstance().getBanknm();
                onChanged();
                return this;
            }

            public Builder setBanknmBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8192;
                    this.banknm_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasIp() {
                return (this.bitField0_ & 16384) == 16384;
            }

            @Override
            public String getIp() {
                Object ref = this.ip_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.ip_ = s;
                return s;
            }

            @Override
            public ByteString getIpBytes() {
                Object ref = this.ip_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.ip_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setIp(String value) {
                if (value != null) {
                    this.bitField0_ |= 16384;
                    this.ip_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearIp() {
                this.bitField0_ &= -16385;
                this.ip_ = Request.getDefaultInstance().getIp();
                onChanged();
                return this;
            }

            public Builder setIpBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 16384;
                    this.ip_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasExpendRequest() {
                return (this.bitField0_ & 32768) == 32768;
            }

            @Override
            public ExpendPayPbEntity.request getExpendRequest() {
                if (this.expendRequestBuilder_ == null) {
                    return this.expendRequest_;
                }
                return this.expendRequestBuilder_.getMessage();
            }

            public Builder setExpendRequest(ExpendPayPbEntity.request value) {
                if (this.expendRequestBuilder_ != null) {
                    this.expendRequestBuilder_.setMessage(value);
                } else if (value != null) {
                    this.expendRequest_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32768;
                return this;
            }

            public Builder setExpendRequest(ExpendPayPbEntity.request.Builder builderForValue) {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    this.expendRequestBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 32768;
                return this;
            }

            public Builder mergeExpendRequest(ExpendPayPbEntity.request value) {
                if (this.expendRequestBuilder_ == null) {
                    if ((this.bitField0_ & 32768) != 32768 || this.expendRequest_ == ExpendPayPbEntity.request.getDefaultInstance()) {
                        this.expendRequest_ = value;
                    } else {
                        this.expendRequest_ = ExpendPayPbEntity.request.newBuilder(this.expendRequest_).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    this.expendRequestBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 32768;
                return this;
            }

            public Builder clearExpendRequest() {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                    onChanged();
                } else {
                    this.expendRequestBuilder_.clear();
                }
                this.bitField0_ &= -32769;
                return this;
            }

            public ExpendPayPbEntity.request.Builder getExpendRequestBuilder() {
                this.bitField0_ |= 32768;
                onChanged();
                return getExpendRequestFieldBuilder().getBuilder();
            }

            @Override
            public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder() {
                if (this.expendRequestBuilder_ != null) {
                    return this.expendRequestBuilder_.getMessageOrBuilder();
                }
                return this.expendRequest_;
            }

            @Override
            public boolean hasIsNeedExpend() {
                return (this.bitField0_ & 65536) == 65536;
            }

            @Override
            public String getIsNeedExpend() {
                Object ref = this.isNeedExpend_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.isNeedExpend_ = s;
                return s;
            }

            @Override
            public ByteString getIsNeedExpendBytes() {
                Object ref = this.isNeedExpend_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.isNeedExpend_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setIsNeedExpend(String value) {
                if (value != null) {
                    this.bitField0_ |= 65536;
                    this.isNeedExpend_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearIsNeedExpend() {
                this.bitField0_ &= -65537;
                this.isNeedExpend_ = Request.getDefaultInstance().getIsNeedExpend();
                onChanged();
                return this;
            }

            public Builder setIsNeedExpendBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 65536;
                    this.isNeedExpend_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final boolean isInitialized() {
                if (!hasHeader()) {
                    return false;
                }
                if (!hasCardtype()) {
                    return false;
                }
                if (!hasAmount()) {
                    return false;
                }
                if (!hasCardno()) {
                    return false;
                }
                if (!hasMobile()) {
                    return false;
                }
                if (!hasSign()) {
                    return false;
                }
                if (!hasBasepay()) {
                    return false;
                }
                if (!getHeader().isInitialized()) {
                    return false;
                }
                if (!getBasepay().isInitialized()) {
                    return false;
                }
                return !hasExpendRequest() || getExpendRequest().isInitialized();
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Request parsedMessage = null;
                try {
                    parsedMessage = Request.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep whatever was parsed before the failure
                    parsedMessage = (Request) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Request) {
                    return mergeFrom((Request) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Request other) {
                if (other != Request.getDefaultInstance()) {
                    if (other.hasHeader()) {
                        mergeHeader(other.getHeader());
                    }
                    if (other.hasCardtype()) {
                        this.bitField0_ |= 2;
                        this.cardtype_ = other.cardtype_;
                        onChanged();
                    }
                    if (other.hasAmount()) {
                        this.bitField0_ |= 4;
                        this.amount_ = other.amount_;
                        onChanged();
                    }
                    if (other.hasCardno()) {
                        this.bitField0_ |= 8;
                        this.cardno_ = other.cardno_;
                        onChanged();
                    }
                    if (other.hasMobile()) {
                        this.bitField0_ |= 16;
                        this.mobile_ = other.mobile_;
                        onChanged();
                    }
                    if (other.hasUsername()) {
                        this.bitField0_ |= 32;
                        this.username_ = other.username_;
                        onChanged();
                    }
                    if (other.hasIdcard()) {
                        this.bitField0_ |= 64;
                        this.idcard_ = other.idcard_;
                        onChanged();
                    }
                    if (other.hasSupporttype()) {
                        this.bitField0_ |= 128;
                        this.supporttype_ = other.supporttype_;
                        onChanged();
                    }
                    if (other.hasValidthru()) {
                        this.bitField0_ |= 256;
                        this.validthru_ = other.validthru_;
                        onChanged();
                    }
                    if (other.hasCvv2()) {
                        this.bitField0_ |= 512;
                        this.cvv2_ = other.cvv2_;
                        onChanged();
                    }
                    if (other.hasSign()) {
                        this.bitField0_ |= 1024;
                        this.sign_ = other.sign_;
                        onChanged();
                    }
                    if (other.hasBasepay()) {
                        mergeBasepay(other.getBasepay());
                    }
                    if (other.hasBankno()) {
                        this.bitField0_ |= 4096;
                        this.bankno_ = other.bankno_;
                        onChanged();
                    }
                    if (other.hasBanknm()) {
                        this.bitField0_ |= 8192;
                        this.banknm_ = other.banknm_;
                        onChanged();
                    }
                    if (other.hasIp()) {
                        this.bitField0_ |= 16384;
                        this.ip_ = other.ip_;
                        onChanged();
                    }
                    if (other.hasExpendRequest()) {
                        mergeExpendRequest(other.getExpendRequest());
                    }
                    if (other.hasIsNeedExpend()) {
                        this.bitField0_ |= 65536;
                        this.isNeedExpend_ = other.isNeedExpend_;
                        onChanged();
                    }
                    mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
                return this;
            }
        }
    }

    public interface RequestOrBuilder extends MessageOrBuilder {
        String getAmount();

        ByteString getAmountBytes();

        String getBanknm();

        ByteString getBanknmBytes();

        String getBankno();

        ByteString getBanknoBytes();

        BasePayEntity.BasePay getBasepay();

        BasePayEntity.BasePayOrBuilder getBasepayOrBuilder();

        String getCardno();

        ByteString getCardnoBytes();

        String getCardtype();

        ByteString getCardtypeBytes();

        String getCvv2();

        ByteString getCvv2Bytes();

        ExpendPayPbEntity.request getExpendRequest();

        ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder();

        BaseHeaderEntity.BaseHeader getHeader();

        BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder();

        String getIdcard();

        ByteString getIdcardBytes();

        String getIp();

        ByteString getIpBytes();

        String getIsNeedExpend();

        ByteString getIsNeedExpendBytes();

        String getMobile();

        ByteString getMobileBytes();

        String getSign();

        ByteString getSignBytes();

        String getSupporttype();

        ByteString getSupporttypeBytes();

        String getUsername();

        ByteString getUsernameBytes();

        String getValidthru();

        ByteString getValidthruBytes();

        boolean hasAmount();

        boolean hasBanknm();

        boolean hasBankno();

        boolean hasBasepay();

        boolean hasCardno();

        boolean hasCardtype();

        boolean hasCvv2();

        boolean hasExpendRequest();

        boolean hasHeader();

        boolean hasIdcard();

        boolean hasIp();

        boolean hasIsNeedExpend();

        boolean hasMobile();

        boolean hasSign();

        boolean hasSupporttype();

        boolean hasUsername();

        boolean hasValidthru();
    }

    public static final class Result extends GeneratedMessage implements ResultOrBuilder {
        public static final int BASERESULT_FIELD_NUMBER = 1;
        public static final int MOBILE_FIELD_NUMBER = 2;
        public static Parser<Result> PARSER = new AbstractParser<Result>() {
            @Override
            public Result parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Result(input, extensionRegistry);
            }
        };
        public static final int PAYREQUESTID_FIELD_NUMBER = 4;
        public static final int PAYTYPE_FIELD_NUMBER = 3;
        private static final Result defaultInstance = new Result(true);
        private static final long serialVersionUID = 0;
        private BaseResultEntity.BaseResult baseresult_;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private Object mobile_;
        private Object payrequestid_;
        private Object paytype_;
        private final UnknownFieldSet unknownFields;

        static {
            defaultInstance.initFields();
        }

        private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.bitField0_ = 0;
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                BaseResultEntity.BaseResult.Builder subBuilder = null;
                                if ((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.baseresult_.toBuilder();
                                }
                                this.baseresult_ = input.readMessage(BaseResultEntity.BaseResult.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.baseresult_);
                                    this.baseresult_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 1;
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.mobile_ = input.readBytes();
                                break;
                            case 26:
                                this.bitField0_ |= 4;
                                this.paytype_ = input.readBytes();
                                break;
                            case 34:
                                this.bitField0_ |= 8;
                                this.payrequestid_ = input.readBytes();
                                break;
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        private Result(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private Result(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Result getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return NewUserPayPbEntity.internal_static_NewUserPay_Result_descriptor;
        }

        private void initFields() {
            this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
            this.mobile_ = "";
            this.paytype_ = "";
            this.payrequestid_ = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Result prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public static Result parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Result parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Result parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        public BaseResultEntity.BaseResult getBaseresult() {
            return this.baseresult_;
        }

        @Override
        public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder() {
            return this.baseresult_;
        }

        @Override
        public Result getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public String getMobile() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.mobile_ = s;
            }
            return s;
        }

        @Override
        public ByteString getMobileBytes() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.mobile_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public Parser<Result> getParserForType() {
            return PARSER;
        }

        @Override
        public String getPayrequestid() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.payrequestid_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPayrequestidBytes() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.payrequestid_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public String getPaytype() {
            Object ref = this.paytype_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.paytype_ = s;
            }
            return s;
        }

        @Override
        public ByteString getPaytypeBytes() {
            Object ref = this.paytype_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.paytype_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, this.baseresult_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getMobileBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBytesSize(3, getPaytypeBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeBytesSize(4, getPayrequestidBytes());
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        public boolean hasBaseresult() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public boolean hasMobile() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public boolean hasPayrequestid() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public boolean hasPaytype() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return NewUserPayPbEntity.internal_static_NewUserPay_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(Result.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasBaseresult()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasPayrequestid()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!getBaseresult().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                }
            } else if (isInitialized == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.baseresult_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getMobileBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getPaytypeBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, getPayrequestidBytes());
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ResultOrBuilder {
            private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult.Builder, BaseResultEntity.BaseResultOrBuilder> baseresultBuilder_;
            private BaseResultEntity.BaseResult baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
            private int bitField0_;
            private Object mobile_ = "";
            private Object payrequestid_ = "";
            private Object paytype_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Result_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(Result.class, Builder.class);
            }

            private static Builder create() {
                return new Builder();
            }

            private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult.Builder, BaseResultEntity.BaseResultOrBuilder> getBaseresultFieldBuilder() {
                if (this.baseresultBuilder_ == null) {
                    this.baseresultBuilder_ = new SingleFieldBuilder<>(this.baseresult_, getParentForChildren(), isClean());
                    this.baseresult_ = null;
                }
                return this.baseresultBuilder_;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Result.alwaysUseFieldBuilders) {
                    getBaseresultFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return NewUserPayPbEntity.internal_static_NewUserPay_Result_descriptor;
            }

            @Override
            public Result getDefaultInstanceForType() {
                return Result.getDefaultInstance();
            }

            @Override
            public Result build() {
                Result result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public Result buildPartial() {
                Result result = new Result(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                if (this.baseresultBuilder_ == null) {
                    result.baseresult_ = this.baseresult_;
                } else {
                    result.baseresult_ = this.baseresultBuilder_.build();
                }
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.mobile_ = this.mobile_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.paytype_ = this.paytype_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.payrequestid_ = this.payrequestid_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                } else {
                    this.baseresultBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.mobile_ = "";
                this.bitField0_ &= -3;
                this.paytype_ = "";
                this.bitField0_ &= -5;
                this.payrequestid_ = "";
                this.bitField0_ &= -9;
                return this;
            }

            @Override
            public boolean hasBaseresult() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public BaseResultEntity.BaseResult getBaseresult() {
                if (this.baseresultBuilder_ == null) {
                    return this.baseresult_;
                }
                return this.baseresultBuilder_.getMessage();
            }

            public Builder setBaseresult(BaseResultEntity.BaseResult value) {
                if (this.baseresultBuilder_ != null) {
                    this.baseresultBuilder_.setMessage(value);
                } else if (value != null) {
                    this.baseresult_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder setBaseresult(BaseResultEntity.BaseResult.Builder builderForValue) {
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = builderForValue.build();
                    onChanged();
                } else {
                    this.baseresultBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeBaseresult(BaseResultEntity.BaseResult value) {
                if (this.baseresultBuilder_ == null) {
                    if ((this.bitField0_ & 1) != 1 || this.baseresult_ == BaseResultEntity.BaseResult.getDefaultInstance()) {
                        this.baseresult_ = value;
                    } else {
                        this.baseresult_ = BaseResultEntity.BaseResult.newBuilder(this.baseresult_).mergeFrom(value).buildPartial();
                    }
                    onChanged();
                } else {
                    this.baseresultBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearBaseresult() {
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                    onChanged();
                } else {
                    this.baseresultBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            public BaseResultEntity.BaseResult.Builder getBaseresultBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getBaseresultFieldBuilder().getBuilder();
            }

            @Override
            public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder() {
                if (this.baseresultBuilder_ != null) {
                    return this.baseresultBuilder_.getMessageOrBuilder();
                }
                return this.baseresult_;
            }

            @Override
            public boolean hasMobile() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getMobile() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.mobile_ = s;
                return s;
            }

            @Override
            public ByteString getMobileBytes() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.mobile_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setMobile(String value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.mobile_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMobile() {
                this.bitField0_ &= -3;
                this.mobile_ = Result.getDefaultInstance().getMobile();
                onChanged();
                return this;
            }

            public Builder setMobileBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 2;
                    this.mobile_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasPaytype() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getPaytype() {
                Object ref = this.paytype_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.paytype_ = s;
                return s;
            }

            @Override
            public ByteString getPaytypeBytes() {
                Object ref = this.paytype_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.paytype_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPaytype(String value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.paytype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPaytype() {
                this.bitField0_ &= -5;
                this.paytype_ = Result.getDefaultInstance().getPaytype();
                onChanged();
                return this;
            }

            public Builder setPaytypeBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.paytype_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public boolean hasPayrequestid() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public String getPayrequestid() {
                Object ref = this.payrequestid_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.payrequestid_ = s;
                return s;
            }

            @Override
            public ByteString getPayrequestidBytes() {
                Object ref = this.payrequestid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.payrequestid_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setPayrequestid(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.payrequestid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPayrequestid() {
                this.bitField0_ &= -9;
                this.payrequestid_ = Result.getDefaultInstance().getPayrequestid();
                onChanged();
                return this;
            }

            public Builder setPayrequestidBytes(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.payrequestid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final boolean isInitialized() {
                if (!hasBaseresult()) {
                    return false;
                }
                if (!hasPayrequestid()) {
                    return false;
                }
                return getBaseresult().isInitialized();
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Result parsedMessage = null;
                try {
                    parsedMessage = Result.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep whatever was parsed before the failure
                    parsedMessage = (Result) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Result) {
                    return mergeFrom((Result) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Result other) {
                if (other != Result.getDefaultInstance()) {
                    if (other.hasBaseresult()) {
                        mergeBaseresult(other.getBaseresult());
                    }
                    if (other.hasMobile()) {
                        this.bitField0_ |= 2;
                        this.mobile_ = other.mobile_;
                        onChanged();
                    }
                    if (other.hasPaytype()) {
                        this.bitField0_ |= 4;
                        this.paytype_ = other.paytype_;
                        onChanged();
                    }
                    if (other.hasPayrequestid()) {
                        this.bitField0_ |= 8;
                        this.payrequestid_ = other.payrequestid_;
                        onChanged();
                    }
                    mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
                return this;
            }
        }
    }

    public interface ResultOrBuilder extends MessageOrBuilder {
        BaseResultEntity.BaseResult getBaseresult();

        BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder();

        String getMobile();

        ByteString getMobileBytes();

        String getPayrequestid();

        ByteString getPayrequestidBytes();

        String getPaytype();

        ByteString getPaytypeBytes();

        boolean hasBaseresult();

        boolean hasMobile();

        boolean hasPayrequestid();

        boolean hasPaytype();
    }

    static class DescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
        DescriptorAssigner() {
        }

        @Override
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            NewUserPayPbEntity.descriptor = root;
            NewUserPayPbEntity.internal_static_NewUserPay_Request_descriptor = NewUserPayPbEntity.getDescriptor().getMessageTypes().get(0);
            NewUserPayPbEntity.internal_static_NewUserPay_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(NewUserPayPbEntity.internal_static_NewUserPay_Request_descriptor, new String[]{"Header", "Cardtype", "Amount", "Cardno", "Mobile", "Username", "Idcard", "Supporttype", "Validthru", "Cvv2", "Sign", "Basepay", "Bankno", "Banknm", "Ip", "ExpendRequest", "IsNeedExpend"});
            NewUserPayPbEntity.internal_static_NewUserPay_Result_descriptor = NewUserPayPbEntity.getDescriptor().getMessageTypes().get(1);
            NewUserPayPbEntity.internal_static_NewUserPay_Result_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(NewUserPayPbEntity.internal_static_NewUserPay_Result_descriptor, new String[]{"Baseresult", "Mobile", "Paytype", "Payrequestid"});
            return null;
        }
    }

    static {
        String[] descriptorData = {"\n\u0012NewUserPayPb.proto\u0012\nNewUserPay\u001a\u0010BaseResult.proto\u001a\u0010BaseHeader.proto\u001a\u000fBasePayPb.proto\u001a\u0011ExpendPayPb.proto\"\u00e9\u0002\n\u0007Request\u0012&\n\u0006header\u0018\u0001 \u0002(\u000b2\u0016.BaseHeader.BaseHeader\u0012\u0010\n\bcardtype\u0018\u0002 \u0002(\t\u0012\u000e\n\u0006amount\u0018\u0003 \u0002(\t\u0012\u000e\n\u0006cardno\u0018\u0004 \u0002(\t\u0012\u000e\n\u0006mobile\u0018\u0005 \u0002(\t\u0012\u0010\n\busername\u0018\u0006 \u0001(\t\u0012\u000e\n\u0006idcard\u0018\u0007 \u0001(\t\u0012\u0013\n\u000bsupporttype\u0018\b \u0001(\t\u0012\u0011\n\tvalidthru\u0018\t \u0001(\t\u0012\f\n\u0004cvv2\u0018\n \u0001(\t\u0012\f\n\u0004sign\u0018\u000b \u0002(\t\u0012!\n\u0007basepay\u0018\f \u0002(\u000b2\u0010.BasePay.BasePay\u0012\u000e\n\u0006bankno\u0018\r \u0001(\t\u0012\u000e\n\u0006banknm\u0018\u000e \u0001(\t\u0012\n\n\u0002ip\u0018\u000f ", "\u0001(\t\u0012)\n\rexpendRequest\u0018\u0010 \u0001(\u000b2\u0012.ExpendPay.request\u0012\u0014\n\fisNeedExpend\u0018\u0011 \u0001(\t\"k\n\u0006Result\u0012*\n\nbaseresult\u0018\u0001 \u0002(\u000b2\u0016.BaseResult.BaseResult\u0012\u000e\n\u0006mobile\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007paytype\u0018\u0003 \u0001(\t\u0012\u0014\n\fpayrequestid\u0018\u0004 \u0002(\tB'\n\u0011com.nearme.pluginB\u0012NewUserPayPbEntity"};
        DescriptorAssigner assigner = new DescriptorAssigner();
        Descriptors.FileDescriptor[] fileDescriptorArr = {BaseResultEntity.getDescriptor(), BaseHeaderEntity.getDescriptor(), BasePayEntity.getDescriptor(), ExpendPayPbEntity.getDescriptor()};
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, fileDescriptorArr, assigner);
    }
}
