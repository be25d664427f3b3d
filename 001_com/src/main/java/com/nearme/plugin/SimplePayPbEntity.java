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

public final class SimplePayPbEntity {
    static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_SimplePay_Request_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_SimplePay_Request_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_SimplePay_Result_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_SimplePay_Result_fieldAccessorTable;

    private SimplePayPbEntity() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface RequestOrBuilder extends MessageOrBuilder {
        boolean hasHeader();

        BaseHeaderEntity.BaseHeader getHeader();

        BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder();

        boolean hasType();

        String getType();

        ByteString getTypeBytes();

        boolean hasAmount();

        String getAmount();

        ByteString getAmountBytes();

        boolean hasCardno();

        String getCardno();

        ByteString getCardnoBytes();

        boolean hasCardpwd();

        String getCardpwd();

        ByteString getCardpwdBytes();

        boolean hasExt();

        String getExt();

        ByteString getExtBytes();

        boolean hasBasepay();

        BasePayEntity.BasePay getBasepay();

        BasePayEntity.BasePayOrBuilder getBasepayOrBuilder();

        boolean hasRequestModel();

        String getRequestModel();

        ByteString getRequestModelBytes();

        boolean hasCode();

        String getCode();

        ByteString getCodeBytes();

        boolean hasMobile();

        String getMobile();

        ByteString getMobileBytes();

        boolean hasPayrequestid();

        String getPayrequestid();

        ByteString getPayrequestidBytes();

        boolean hasOriAmount();

        String getOriAmount();

        ByteString getOriAmountBytes();

        boolean hasSign();

        String getSign();

        ByteString getSignBytes();

        boolean hasIp();

        String getIp();

        ByteString getIpBytes();

        boolean hasExt1();

        String getExt1();

        ByteString getExt1Bytes();

        boolean hasExt2();

        String getExt2();

        ByteString getExt2Bytes();

        boolean hasExpendRequest();

        ExpendPayPbEntity.request getExpendRequest();

        ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder();

        boolean hasIsNeedExpend();

        String getIsNeedExpend();

        ByteString getIsNeedExpendBytes();
    }

    public static final class Request extends GeneratedMessage
            implements RequestOrBuilder {
        private static final Request defaultInstance;
        private static final long serialVersionUID = 0L;
        public static final int HEADER_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int AMOUNT_FIELD_NUMBER = 3;
        public static final int CARDNO_FIELD_NUMBER = 4;
        public static final int CARDPWD_FIELD_NUMBER = 5;
        public static final int EXT_FIELD_NUMBER = 6;
        public static final int BASEPAY_FIELD_NUMBER = 7;
        public static final int REQUESTMODEL_FIELD_NUMBER = 8;
        public static final int CODE_FIELD_NUMBER = 9;
        public static final int MOBILE_FIELD_NUMBER = 10;
        public static final int PAYREQUESTID_FIELD_NUMBER = 11;
        public static final int ORIAMOUNT_FIELD_NUMBER = 12;
        public static final int SIGN_FIELD_NUMBER = 13;
        public static final int IP_FIELD_NUMBER = 14;
        public static final int EXT1_FIELD_NUMBER = 15;
        public static final int EXT2_FIELD_NUMBER = 16;
        public static final int EXPENDREQUEST_FIELD_NUMBER = 17;
        public static final int ISNEEDEXPEND_FIELD_NUMBER = 18;
        public static Parser<Request> PARSER;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private BaseHeaderEntity.BaseHeader header_;
        private Object type_;
        private Object amount_;
        private Object cardno_;
        private Object cardpwd_;
        private Object ext_;
        private BasePayEntity.BasePay basepay_;
        private Object requestModel_;
        private Object code_;
        private Object mobile_;
        private Object payrequestid_;
        private Object oriAmount_;
        private Object sign_;
        private Object ip_;
        private Object ext1_;
        private Object ext2_;
        private ExpendPayPbEntity.request expendRequest_;
        private Object isNeedExpend_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private Request(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private Request(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Request getDefaultInstance() {
            return defaultInstance;
        }

        public Request getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Request(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws
                InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            BaseHeaderEntity.BaseHeader.Builder subBuilder;
                            subBuilder =
                                    (this.bitField0_ & 1) == 1 ? this.header_.toBuilder() : null;
                            this.header_ = input.readMessage(
                                    BaseHeaderEntity.BaseHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.header_);
                                this.header_ = subBuilder.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.type_ = input.readBytes();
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
                            this.cardpwd_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.ext_ = input.readBytes();
                            break;
                        case 58:
                            BasePayEntity.BasePay.Builder subBuilder1;
                            subBuilder1 =
                                    (this.bitField0_ & 64) == 64 ? this.basepay_.toBuilder() : null;
                            this.basepay_ = input.readMessage(
                                    BasePayEntity.BasePay.PARSER,
                                    extensionRegistry);
                            if (subBuilder1 != null) {
                                subBuilder1.mergeFrom(this.basepay_);
                                this.basepay_ = subBuilder1.buildPartial();
                            }

                            this.bitField0_ |= 64;
                            break;
                        case 66:
                            this.bitField0_ |= 128;
                            this.requestModel_ = input.readBytes();
                            break;
                        case 74:
                            this.bitField0_ |= 256;
                            this.code_ = input.readBytes();
                            break;
                        case 82:
                            this.bitField0_ |= 512;
                            this.mobile_ = input.readBytes();
                            break;
                        case 90:
                            this.bitField0_ |= 1024;
                            this.payrequestid_ = input.readBytes();
                            break;
                        case 98:
                            this.bitField0_ |= 2048;
                            this.oriAmount_ = input.readBytes();
                            break;
                        case 106:
                            this.bitField0_ |= 4096;
                            this.sign_ = input.readBytes();
                            break;
                        case 114:
                            this.bitField0_ |= 8192;
                            this.ip_ = input.readBytes();
                            break;
                        case 122:
                            this.bitField0_ |= 16384;
                            this.ext1_ = input.readBytes();
                            break;
                        case 130:
                            this.bitField0_ |= 32768;
                            this.ext2_ = input.readBytes();
                            break;
                        case 138:
                            ExpendPayPbEntity.request.Builder subBuilder2;
                            subBuilder2 =
                                    (this.bitField0_ & 65536) == 65536 ? this.expendRequest_.toBuilder() : null;
                            this.expendRequest_ = input.readMessage(
                                    ExpendPayPbEntity.request.PARSER,
                                    extensionRegistry);
                            if (subBuilder2 != null) {
                                subBuilder2.mergeFrom(this.expendRequest_);
                                this.expendRequest_ = subBuilder2.buildPartial();
                            }

                            this.bitField0_ |= 65536;
                            break;
                        case 146:
                            this.bitField0_ |= 131072;
                            this.isNeedExpend_ = input.readBytes();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage()))
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SimplePayPbEntity.internal_static_SimplePay_Request_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return
                    SimplePayPbEntity.internal_static_SimplePay_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(
                            Request.class, Request.Builder.class);
        }

        public Parser<Request> getParserForType() {
            return PARSER;
        }

        public static Request parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Request parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Request parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Request parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Request parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Request parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Request parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Request parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Request.Builder newBuilder() {
            return Request.Builder.create();
        }

        public static Request.Builder newBuilder(Request prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Request.Builder newBuilderForType() {
            return newBuilder();
        }

        public Request.Builder toBuilder() {
            return newBuilder(this);
        }

        protected Request.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Request.Builder(parent);
        }

        public boolean hasHeader() {
            return (this.bitField0_ & 1) == 1;
        }

        public BaseHeaderEntity.BaseHeader getHeader() {
            return this.header_;
        }

        public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder() {
            return this.header_;
        }

        public boolean hasType() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getType() {
            Object ref = this.type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.type_ = s;
                }

                return s;
            }
        }

        public ByteString getTypeBytes() {
            Object ref = this.type_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasAmount() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getAmount() {
            Object ref = this.amount_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.amount_ = s;
                }

                return s;
            }
        }

        public ByteString getAmountBytes() {
            Object ref = this.amount_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.amount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasCardno() {
            return (this.bitField0_ & 8) == 8;
        }

        public String getCardno() {
            Object ref = this.cardno_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.cardno_ = s;
                }

                return s;
            }
        }

        public ByteString getCardnoBytes() {
            Object ref = this.cardno_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cardno_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasCardpwd() {
            return (this.bitField0_ & 16) == 16;
        }

        public String getCardpwd() {
            Object ref = this.cardpwd_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.cardpwd_ = s;
                }

                return s;
            }
        }

        public ByteString getCardpwdBytes() {
            Object ref = this.cardpwd_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cardpwd_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasExt() {
            return (this.bitField0_ & 32) == 32;
        }

        public String getExt() {
            Object ref = this.ext_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.ext_ = s;
                }

                return s;
            }
        }

        public ByteString getExtBytes() {
            Object ref = this.ext_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasBasepay() {
            return (this.bitField0_ & 64) == 64;
        }

        public BasePayEntity.BasePay getBasepay() {
            return this.basepay_;
        }

        public BasePayEntity.BasePayOrBuilder getBasepayOrBuilder() {
            return this.basepay_;
        }

        public boolean hasRequestModel() {
            return (this.bitField0_ & 128) == 128;
        }

        public String getRequestModel() {
            Object ref = this.requestModel_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.requestModel_ = s;
                }

                return s;
            }
        }

        public ByteString getRequestModelBytes() {
            Object ref = this.requestModel_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.requestModel_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasCode() {
            return (this.bitField0_ & 256) == 256;
        }

        public String getCode() {
            Object ref = this.code_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.code_ = s;
                }

                return s;
            }
        }

        public ByteString getCodeBytes() {
            Object ref = this.code_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.code_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasMobile() {
            return (this.bitField0_ & 512) == 512;
        }

        public String getMobile() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.mobile_ = s;
                }

                return s;
            }
        }

        public ByteString getMobileBytes() {
            Object ref = this.mobile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.mobile_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasPayrequestid() {
            return (this.bitField0_ & 1024) == 1024;
        }

        public String getPayrequestid() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.payrequestid_ = s;
                }

                return s;
            }
        }

        public ByteString getPayrequestidBytes() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.payrequestid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasOriAmount() {
            return (this.bitField0_ & 2048) == 2048;
        }

        public String getOriAmount() {
            Object ref = this.oriAmount_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.oriAmount_ = s;
                }

                return s;
            }
        }

        public ByteString getOriAmountBytes() {
            Object ref = this.oriAmount_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.oriAmount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasSign() {
            return (this.bitField0_ & 4096) == 4096;
        }

        public String getSign() {
            Object ref = this.sign_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.sign_ = s;
                }

                return s;
            }
        }

        public ByteString getSignBytes() {
            Object ref = this.sign_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sign_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasIp() {
            return (this.bitField0_ & 8192) == 8192;
        }

        public String getIp() {
            Object ref = this.ip_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.ip_ = s;
                }

                return s;
            }
        }

        public ByteString getIpBytes() {
            Object ref = this.ip_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ip_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasExt1() {
            return (this.bitField0_ & 16384) == 16384;
        }

        public String getExt1() {
            Object ref = this.ext1_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.ext1_ = s;
                }

                return s;
            }
        }

        public ByteString getExt1Bytes() {
            Object ref = this.ext1_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext1_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasExt2() {
            return (this.bitField0_ & 32768) == 32768;
        }

        public String getExt2() {
            Object ref = this.ext2_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.ext2_ = s;
                }

                return s;
            }
        }

        public ByteString getExt2Bytes() {
            Object ref = this.ext2_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.ext2_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasExpendRequest() {
            return (this.bitField0_ & 65536) == 65536;
        }

        public ExpendPayPbEntity.request getExpendRequest() {
            return this.expendRequest_;
        }

        public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder() {
            return this.expendRequest_;
        }

        public boolean hasIsNeedExpend() {
            return (this.bitField0_ & 131072) == 131072;
        }

        public String getIsNeedExpend() {
            Object ref = this.isNeedExpend_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.isNeedExpend_ = s;
                }

                return s;
            }
        }

        public ByteString getIsNeedExpendBytes() {
            Object ref = this.isNeedExpend_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.isNeedExpend_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
            this.type_ = "";
            this.amount_ = "";
            this.cardno_ = "";
            this.cardpwd_ = "";
            this.ext_ = "";
            this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
            this.requestModel_ = "";
            this.code_ = "";
            this.mobile_ = "";
            this.payrequestid_ = "";
            this.oriAmount_ = "";
            this.sign_ = "";
            this.ip_ = "";
            this.ext1_ = "";
            this.ext2_ = "";
            this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
            this.isNeedExpend_ = "";
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasHeader()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasAmount()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasBasepay()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getHeader().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getBasepay().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (this.hasExpendRequest() && !this.getExpendRequest().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.header_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getTypeBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.getAmountBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.getCardnoBytes());
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, this.getCardpwdBytes());
            }

            if ((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, this.getExtBytes());
            }

            if ((this.bitField0_ & 64) == 64) {
                output.writeMessage(7, this.basepay_);
            }

            if ((this.bitField0_ & 128) == 128) {
                output.writeBytes(8, this.getRequestModelBytes());
            }

            if ((this.bitField0_ & 256) == 256) {
                output.writeBytes(9, this.getCodeBytes());
            }

            if ((this.bitField0_ & 512) == 512) {
                output.writeBytes(10, this.getMobileBytes());
            }

            if ((this.bitField0_ & 1024) == 1024) {
                output.writeBytes(11, this.getPayrequestidBytes());
            }

            if ((this.bitField0_ & 2048) == 2048) {
                output.writeBytes(12, this.getOriAmountBytes());
            }

            if ((this.bitField0_ & 4096) == 4096) {
                output.writeBytes(13, this.getSignBytes());
            }

            if ((this.bitField0_ & 8192) == 8192) {
                output.writeBytes(14, this.getIpBytes());
            }

            if ((this.bitField0_ & 16384) == 16384) {
                output.writeBytes(15, this.getExt1Bytes());
            }

            if ((this.bitField0_ & 32768) == 32768) {
                output.writeBytes(16, this.getExt2Bytes());
            }

            if ((this.bitField0_ & 65536) == 65536) {
                output.writeMessage(17, this.expendRequest_);
            }

            if ((this.bitField0_ & 131072) == 131072) {
                output.writeBytes(18, this.getIsNeedExpendBytes());
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.header_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getTypeBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getAmountBytes());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getCardnoBytes());
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.getCardpwdBytes());
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(6, this.getExtBytes());
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeMessageSize(7, this.basepay_);
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeBytesSize(8, this.getRequestModelBytes());
                }

                if ((this.bitField0_ & 256) == 256) {
                    size += CodedOutputStream.computeBytesSize(9, this.getCodeBytes());
                }

                if ((this.bitField0_ & 512) == 512) {
                    size += CodedOutputStream.computeBytesSize(10, this.getMobileBytes());
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    size += CodedOutputStream.computeBytesSize(11, this.getPayrequestidBytes());
                }

                if ((this.bitField0_ & 2048) == 2048) {
                    size += CodedOutputStream.computeBytesSize(12, this.getOriAmountBytes());
                }

                if ((this.bitField0_ & 4096) == 4096) {
                    size += CodedOutputStream.computeBytesSize(13, this.getSignBytes());
                }

                if ((this.bitField0_ & 8192) == 8192) {
                    size += CodedOutputStream.computeBytesSize(14, this.getIpBytes());
                }

                if ((this.bitField0_ & 16384) == 16384) {
                    size += CodedOutputStream.computeBytesSize(15, this.getExt1Bytes());
                }

                if ((this.bitField0_ & 32768) == 32768) {
                    size += CodedOutputStream.computeBytesSize(16, this.getExt2Bytes());
                }

                if ((this.bitField0_ & 65536) == 65536) {
                    size += CodedOutputStream.computeMessageSize(17, this.expendRequest_);
                }

                if ((this.bitField0_ & 131072) == 131072) {
                    size += CodedOutputStream.computeBytesSize(18, this.getIsNeedExpendBytes());
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        static {
            PARSER = new AbstractParser<Request>() {
                public Request parsePartialFrom(CodedInputStream input, ExtensionRegistryLite
                        extensionRegistry) throws InvalidProtocolBufferException {
                    return new Request(input, extensionRegistry);
                }
            };
            defaultInstance = new Request(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Request.Builder>
                implements RequestOrBuilder {
            private int bitField0_;
            private BaseHeaderEntity.BaseHeader header_;
            private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader
                    .Builder, BaseHeaderEntity.BaseHeaderOrBuilder> headerBuilder_;
            private Object type_;
            private Object amount_;
            private Object cardno_;
            private Object cardpwd_;
            private Object ext_;
            private BasePayEntity.BasePay basepay_;
            private SingleFieldBuilder<BasePayEntity.BasePay, BasePayEntity.BasePay.Builder,
                    BasePayEntity.BasePayOrBuilder> basepayBuilder_;
            private Object requestModel_;
            private Object code_;
            private Object mobile_;
            private Object payrequestid_;
            private Object oriAmount_;
            private Object sign_;
            private Object ip_;
            private Object ext1_;
            private Object ext2_;
            private ExpendPayPbEntity.request expendRequest_;
            private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request
                    .Builder, ExpendPayPbEntity.requestOrBuilder> expendRequestBuilder_;
            private Object isNeedExpend_;

            public static final Descriptors.Descriptor getDescriptor() {
                return SimplePayPbEntity.internal_static_SimplePay_Request_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return
                        SimplePayPbEntity.internal_static_SimplePay_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(
                                Request.class, Request.Builder.class);
            }

            private Builder() {
                this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                this.type_ = "";
                this.amount_ = "";
                this.cardno_ = "";
                this.cardpwd_ = "";
                this.ext_ = "";
                this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                this.requestModel_ = "";
                this.code_ = "";
                this.mobile_ = "";
                this.payrequestid_ = "";
                this.oriAmount_ = "";
                this.sign_ = "";
                this.ip_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                this.isNeedExpend_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                this.type_ = "";
                this.amount_ = "";
                this.cardno_ = "";
                this.cardpwd_ = "";
                this.ext_ = "";
                this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                this.requestModel_ = "";
                this.code_ = "";
                this.mobile_ = "";
                this.payrequestid_ = "";
                this.oriAmount_ = "";
                this.sign_ = "";
                this.ip_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                this.isNeedExpend_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    this.getHeaderFieldBuilder();
                    this.getBasepayFieldBuilder();
                    this.getExpendRequestFieldBuilder();
                }

            }

            private static Request.Builder create() {
                return new Request.Builder();
            }

            public Request.Builder clear() {
                super.clear();
                if (this.headerBuilder_ == null) {
                    this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                } else {
                    this.headerBuilder_.clear();
                }

                this.bitField0_ &= -2;
                this.type_ = "";
                this.bitField0_ &= -3;
                this.amount_ = "";
                this.bitField0_ &= -5;
                this.cardno_ = "";
                this.bitField0_ &= -9;
                this.cardpwd_ = "";
                this.bitField0_ &= -17;
                this.ext_ = "";
                this.bitField0_ &= -33;
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                } else {
                    this.basepayBuilder_.clear();
                }

                this.bitField0_ &= -65;
                this.requestModel_ = "";
                this.bitField0_ &= -129;
                this.code_ = "";
                this.bitField0_ &= -257;
                this.mobile_ = "";
                this.bitField0_ &= -513;
                this.payrequestid_ = "";
                this.bitField0_ &= -1025;
                this.oriAmount_ = "";
                this.bitField0_ &= -2049;
                this.sign_ = "";
                this.bitField0_ &= -4097;
                this.ip_ = "";
                this.bitField0_ &= -8193;
                this.ext1_ = "";
                this.bitField0_ &= -16385;
                this.ext2_ = "";
                this.bitField0_ &= -32769;
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                } else {
                    this.expendRequestBuilder_.clear();
                }

                this.bitField0_ &= -65537;
                this.isNeedExpend_ = "";
                this.bitField0_ &= -131073;
                return this;
            }

            public Request.Builder clone() {
                return
                        create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return SimplePayPbEntity.internal_static_SimplePay_Request_descriptor;
            }

            public Request getDefaultInstanceForType() {
                return SimplePayPbEntity.Request.getDefaultInstance();
            }

            public Request build() {
                SimplePayPbEntity.Request result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw
                            newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Request buildPartial() {
                SimplePayPbEntity.Request result = new SimplePayPbEntity.Request(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.headerBuilder_ == null) {
                    result.header_ = this.header_;
                } else {
                    result.header_ = this.headerBuilder_.build();
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.type_ = this.type_;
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

                result.cardpwd_ = this.cardpwd_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.ext_ = this.ext_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                if (this.basepayBuilder_ == null) {
                    result.basepay_ = this.basepay_;
                } else {
                    result.basepay_ = this.basepayBuilder_.build();
                }

                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.requestModel_ = this.requestModel_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }

                result.code_ = this.code_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }

                result.mobile_ = this.mobile_;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }

                result.payrequestid_ = this.payrequestid_;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }

                result.oriAmount_ = this.oriAmount_;
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }

                result.sign_ = this.sign_;
                if ((from_bitField0_ & 8192) == 8192) {
                    to_bitField0_ |= 8192;
                }

                result.ip_ = this.ip_;
                if ((from_bitField0_ & 16384) == 16384) {
                    to_bitField0_ |= 16384;
                }

                result.ext1_ = this.ext1_;
                if ((from_bitField0_ & 32768) == 32768) {
                    to_bitField0_ |= 32768;
                }

                result.ext2_ = this.ext2_;
                if ((from_bitField0_ & 65536) == 65536) {
                    to_bitField0_ |= 65536;
                }

                if (this.expendRequestBuilder_ == null) {
                    result.expendRequest_ = this.expendRequest_;
                } else {
                    result.expendRequest_ = this.expendRequestBuilder_.build();
                }

                if ((from_bitField0_ & 131072) == 131072) {
                    to_bitField0_ |= 131072;
                }

                result.isNeedExpend_ = this.isNeedExpend_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Request.Builder mergeFrom(Message other) {
                if (other instanceof SimplePayPbEntity.Request) {
                    return this.mergeFrom((SimplePayPbEntity.Request) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Request.Builder mergeFrom(SimplePayPbEntity.Request other) {
                if (other == SimplePayPbEntity.Request.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasHeader()) {
                        this.mergeHeader(other.getHeader());
                    }

                    if (other.hasType()) {
                        this.bitField0_ |= 2;
                        this.type_ = other.type_;
                        this.onChanged();
                    }

                    if (other.hasAmount()) {
                        this.bitField0_ |= 4;
                        this.amount_ = other.amount_;
                        this.onChanged();
                    }

                    if (other.hasCardno()) {
                        this.bitField0_ |= 8;
                        this.cardno_ = other.cardno_;
                        this.onChanged();
                    }

                    if (other.hasCardpwd()) {
                        this.bitField0_ |= 16;
                        this.cardpwd_ = other.cardpwd_;
                        this.onChanged();
                    }

                    if (other.hasExt()) {
                        this.bitField0_ |= 32;
                        this.ext_ = other.ext_;
                        this.onChanged();
                    }

                    if (other.hasBasepay()) {
                        this.mergeBasepay(other.getBasepay());
                    }

                    if (other.hasRequestModel()) {
                        this.bitField0_ |= 128;
                        this.requestModel_ = other.requestModel_;
                        this.onChanged();
                    }

                    if (other.hasCode()) {
                        this.bitField0_ |= 256;
                        this.code_ = other.code_;
                        this.onChanged();
                    }

                    if (other.hasMobile()) {
                        this.bitField0_ |= 512;
                        this.mobile_ = other.mobile_;
                        this.onChanged();
                    }

                    if (other.hasPayrequestid()) {
                        this.bitField0_ |= 1024;
                        this.payrequestid_ = other.payrequestid_;
                        this.onChanged();
                    }

                    if (other.hasOriAmount()) {
                        this.bitField0_ |= 2048;
                        this.oriAmount_ = other.oriAmount_;
                        this.onChanged();
                    }

                    if (other.hasSign()) {
                        this.bitField0_ |= 4096;
                        this.sign_ = other.sign_;
                        this.onChanged();
                    }

                    if (other.hasIp()) {
                        this.bitField0_ |= 8192;
                        this.ip_ = other.ip_;
                        this.onChanged();
                    }

                    if (other.hasExt1()) {
                        this.bitField0_ |= 16384;
                        this.ext1_ = other.ext1_;
                        this.onChanged();
                    }

                    if (other.hasExt2()) {
                        this.bitField0_ |= 32768;
                        this.ext2_ = other.ext2_;
                        this.onChanged();
                    }

                    if (other.hasExpendRequest()) {
                        this.mergeExpendRequest(other.getExpendRequest());
                    }

                    if (other.hasIsNeedExpend()) {
                        this.bitField0_ |= 131072;
                        this.isNeedExpend_ = other.isNeedExpend_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasHeader()) {
                    return false;
                } else if (!this.hasType()) {
                    return false;
                } else if (!this.hasAmount()) {
                    return false;
                } else if (!this.hasBasepay()) {
                    return false;
                } else if (!this.getHeader().isInitialized()) {
                    return false;
                } else if (!this.getBasepay().isInitialized()) {
                    return false;
                } else if (this.hasExpendRequest() && !this.getExpendRequest().isInitialized()) {
                    return false;
                } else {
                    return true;
                }
            }

            public Request.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite
                    extensionRegistry) throws IOException {
                SimplePayPbEntity.Request parsedMessage = null;

                try {
                    parsedMessage =
                            SimplePayPbEntity.Request.PARSER
                                    .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SimplePayPbEntity.Request) e.getUnfinishedMessage();
                    throw
                            e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasHeader() {
                return (this.bitField0_ & 1) == 1;
            }

            public BaseHeaderEntity.BaseHeader getHeader() {
                if (this.headerBuilder_ == null) {
                    return this.header_;
                } else {
                    return this.headerBuilder_.getMessage();
                }
            }

            public Request.Builder setHeader(BaseHeaderEntity.BaseHeader value) {
                if (this.headerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.header_ = value;
                    this.onChanged();
                } else {
                    this.headerBuilder_.setMessage(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Request.Builder setHeader(BaseHeaderEntity.BaseHeader.Builder
                                                     builderForValue) {
                if (this.headerBuilder_ == null) {
                    this.header_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.headerBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Request.Builder mergeHeader(BaseHeaderEntity.BaseHeader value) {
                if (this.headerBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.header_ !=
                            BaseHeaderEntity.BaseHeader.getDefaultInstance()) {
                        this.header_ =
                                BaseHeaderEntity.BaseHeader.newBuilder(this.header_).mergeFrom(value)
                                        .buildPartial();
                    } else {
                        this.header_ = value;
                    }

                    this.onChanged();
                } else {
                    this.headerBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Request.Builder clearHeader() {
                if (this.headerBuilder_ == null) {
                    this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
                    this.onChanged();
                } else {
                    this.headerBuilder_.clear();
                }

                this.bitField0_ &= -2;
                return this;
            }

            public BaseHeaderEntity.BaseHeader.Builder getHeaderBuilder() {
                this.bitField0_ |= 1;
                this.onChanged();
                return this.getHeaderFieldBuilder().getBuilder();
            }

            public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder() {
                if (this.headerBuilder_ != null) {
                    return this.headerBuilder_.getMessageOrBuilder();
                } else {
                    return this.header_;
                }
            }

            private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader
                    .Builder, BaseHeaderEntity.BaseHeaderOrBuilder> getHeaderFieldBuilder() {
                if (this.headerBuilder_ == null) {
                    this.headerBuilder_ = new SingleFieldBuilder<>(this.header_, this
                            .getParentForChildren(), this.isClean());
                    this.header_ = null;
                }

                return this.headerBuilder_;
            }

            public boolean hasType() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getType() {
                Object ref = this.type_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTypeBytes() {
                Object ref = this.type_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.type_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.type_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearType() {
                this.bitField0_ &= -3;
                this.type_ = SimplePayPbEntity.Request.getDefaultInstance().getType();
                this.onChanged();
                return this;
            }

            public Request.Builder setTypeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.type_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasAmount() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getAmount() {
                Object ref = this.amount_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.amount_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getAmountBytes() {
                Object ref = this.amount_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.amount_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setAmount(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.amount_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearAmount() {
                this.bitField0_ &= -5;
                this.amount_ = SimplePayPbEntity.Request.getDefaultInstance().getAmount();
                this.onChanged();
                return this;
            }

            public Request.Builder setAmountBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.amount_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasCardno() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getCardno() {
                Object ref = this.cardno_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.cardno_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCardnoBytes() {
                Object ref = this.cardno_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cardno_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setCardno(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.cardno_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearCardno() {
                this.bitField0_ &= -9;
                this.cardno_ = SimplePayPbEntity.Request.getDefaultInstance().getCardno();
                this.onChanged();
                return this;
            }

            public Request.Builder setCardnoBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.cardno_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasCardpwd() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getCardpwd() {
                Object ref = this.cardpwd_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.cardpwd_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCardpwdBytes() {
                Object ref = this.cardpwd_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cardpwd_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setCardpwd(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.cardpwd_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearCardpwd() {
                this.bitField0_ &= -17;
                this.cardpwd_ = SimplePayPbEntity.Request.getDefaultInstance().getCardpwd();
                this.onChanged();
                return this;
            }

            public Request.Builder setCardpwdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.cardpwd_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasExt() {
                return (this.bitField0_ & 32) == 32;
            }

            public String getExt() {
                Object ref = this.ext_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.ext_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getExtBytes() {
                Object ref = this.ext_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.ext_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setExt(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32;
                    this.ext_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearExt() {
                this.bitField0_ &= -33;
                this.ext_ = SimplePayPbEntity.Request.getDefaultInstance().getExt();
                this.onChanged();
                return this;
            }

            public Request.Builder setExtBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32;
                    this.ext_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasBasepay() {
                return (this.bitField0_ & 64) == 64;
            }

            public BasePayEntity.BasePay getBasepay() {
                if (this.basepayBuilder_ == null) {
                    return this.basepay_;
                } else {
                    return this.basepayBuilder_.getMessage();
                }
            }

            public Request.Builder setBasepay(BasePayEntity.BasePay value) {
                if (this.basepayBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.basepay_ = value;
                    this.onChanged();
                } else {
                    this.basepayBuilder_.setMessage(value);
                }

                this.bitField0_ |= 64;
                return this;
            }

            public Request.Builder setBasepay(BasePayEntity.BasePay.Builder builderForValue) {
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.basepayBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 64;
                return this;
            }

            public Request.Builder mergeBasepay(BasePayEntity.BasePay value) {
                if (this.basepayBuilder_ == null) {
                    if ((this.bitField0_ & 64) == 64 && this.basepay_ !=
                            BasePayEntity.BasePay.getDefaultInstance()) {
                        this.basepay_ =
                                BasePayEntity.BasePay.newBuilder(this.basepay_).mergeFrom(value)
                                        .buildPartial();
                    } else {
                        this.basepay_ = value;
                    }

                    this.onChanged();
                } else {
                    this.basepayBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 64;
                return this;
            }

            public Request.Builder clearBasepay() {
                if (this.basepayBuilder_ == null) {
                    this.basepay_ = BasePayEntity.BasePay.getDefaultInstance();
                    this.onChanged();
                } else {
                    this.basepayBuilder_.clear();
                }

                this.bitField0_ &= -65;
                return this;
            }

            public BasePayEntity.BasePay.Builder getBasepayBuilder() {
                this.bitField0_ |= 64;
                this.onChanged();
                return this.getBasepayFieldBuilder().getBuilder();
            }

            public BasePayEntity.BasePayOrBuilder getBasepayOrBuilder() {
                if (this.basepayBuilder_ != null) {
                    return this.basepayBuilder_.getMessageOrBuilder();
                } else {
                    return this.basepay_;
                }
            }

            private SingleFieldBuilder<BasePayEntity.BasePay, BasePayEntity.BasePay.Builder,
                    BasePayEntity.BasePayOrBuilder> getBasepayFieldBuilder() {
                if (this.basepayBuilder_ == null) {
                    this.basepayBuilder_ = new SingleFieldBuilder<>(this.basepay_, this
                            .getParentForChildren(), this.isClean());
                    this.basepay_ = null;
                }

                return this.basepayBuilder_;
            }

            public boolean hasRequestModel() {
                return (this.bitField0_ & 128) == 128;
            }

            public String getRequestModel() {
                Object ref = this.requestModel_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.requestModel_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getRequestModelBytes() {
                Object ref = this.requestModel_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.requestModel_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setRequestModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 128;
                    this.requestModel_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearRequestModel() {
                this.bitField0_ &= -129;
                this.requestModel_ =
                        SimplePayPbEntity.Request.getDefaultInstance().getRequestModel();
                this.onChanged();
                return this;
            }

            public Request.Builder setRequestModelBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 128;
                    this.requestModel_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasCode() {
                return (this.bitField0_ & 256) == 256;
            }

            public String getCode() {
                Object ref = this.code_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.code_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCodeBytes() {
                Object ref = this.code_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.code_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.code_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearCode() {
                this.bitField0_ &= -257;
                this.code_ = SimplePayPbEntity.Request.getDefaultInstance().getCode();
                this.onChanged();
                return this;
            }

            public Request.Builder setCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.code_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasMobile() {
                return (this.bitField0_ & 512) == 512;
            }

            public String getMobile() {
                Object ref = this.mobile_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.mobile_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMobileBytes() {
                Object ref = this.mobile_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.mobile_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setMobile(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 512;
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearMobile() {
                this.bitField0_ &= -513;
                this.mobile_ = SimplePayPbEntity.Request.getDefaultInstance().getMobile();
                this.onChanged();
                return this;
            }

            public Request.Builder setMobileBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 512;
                    this.mobile_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasPayrequestid() {
                return (this.bitField0_ & 1024) == 1024;
            }

            public String getPayrequestid() {
                Object ref = this.payrequestid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.payrequestid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getPayrequestidBytes() {
                Object ref = this.payrequestid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.payrequestid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setPayrequestid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1024;
                    this.payrequestid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearPayrequestid() {
                this.bitField0_ &= -1025;
                this.payrequestid_ =
                        SimplePayPbEntity.Request.getDefaultInstance().getPayrequestid();
                this.onChanged();
                return this;
            }

            public Request.Builder setPayrequestidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1024;
                    this.payrequestid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasOriAmount() {
                return (this.bitField0_ & 2048) == 2048;
            }

            public String getOriAmount() {
                Object ref = this.oriAmount_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.oriAmount_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getOriAmountBytes() {
                Object ref = this.oriAmount_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.oriAmount_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setOriAmount(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2048;
                    this.oriAmount_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearOriAmount() {
                this.bitField0_ &= -2049;
                this.oriAmount_ = SimplePayPbEntity.Request.getDefaultInstance().getOriAmount();
                this.onChanged();
                return this;
            }

            public Request.Builder setOriAmountBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2048;
                    this.oriAmount_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasSign() {
                return (this.bitField0_ & 4096) == 4096;
            }

            public String getSign() {
                Object ref = this.sign_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sign_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getSignBytes() {
                Object ref = this.sign_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sign_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setSign(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4096;
                    this.sign_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearSign() {
                this.bitField0_ &= -4097;
                this.sign_ = SimplePayPbEntity.Request.getDefaultInstance().getSign();
                this.onChanged();
                return this;
            }

            public Request.Builder setSignBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4096;
                    this.sign_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasIp() {
                return (this.bitField0_ & 8192) == 8192;
            }

            public String getIp() {
                Object ref = this.ip_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.ip_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getIpBytes() {
                Object ref = this.ip_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.ip_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8192;
                    this.ip_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearIp() {
                this.bitField0_ &= -8193;
                this.ip_ = SimplePayPbEntity.Request.getDefaultInstance().getIp();
                this.onChanged();
                return this;
            }

            public Request.Builder setIpBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8192;
                    this.ip_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasExt1() {
                return (this.bitField0_ & 16384) == 16384;
            }

            public String getExt1() {
                Object ref = this.ext1_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.ext1_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getExt1Bytes() {
                Object ref = this.ext1_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.ext1_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setExt1(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16384;
                    this.ext1_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearExt1() {
                this.bitField0_ &= -16385;
                this.ext1_ = SimplePayPbEntity.Request.getDefaultInstance().getExt1();
                this.onChanged();
                return this;
            }

            public Request.Builder setExt1Bytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16384;
                    this.ext1_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasExt2() {
                return (this.bitField0_ & 32768) == 32768;
            }

            public String getExt2() {
                Object ref = this.ext2_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.ext2_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getExt2Bytes() {
                Object ref = this.ext2_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.ext2_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setExt2(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32768;
                    this.ext2_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearExt2() {
                this.bitField0_ &= -32769;
                this.ext2_ = SimplePayPbEntity.Request.getDefaultInstance().getExt2();
                this.onChanged();
                return this;
            }

            public Request.Builder setExt2Bytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32768;
                    this.ext2_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasExpendRequest() {
                return (this.bitField0_ & 65536) == 65536;
            }

            public ExpendPayPbEntity.request getExpendRequest() {
                if (this.expendRequestBuilder_ == null) {
                    return this.expendRequest_;
                } else {
                    return this.expendRequestBuilder_.getMessage();
                }
            }

            public Request.Builder setExpendRequest(ExpendPayPbEntity.request value) {
                if (this.expendRequestBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.expendRequest_ = value;
                    this.onChanged();
                } else {
                    this.expendRequestBuilder_.setMessage(value);
                }

                this.bitField0_ |= 65536;
                return this;
            }

            public Request.Builder setExpendRequest(ExpendPayPbEntity.request.Builder
                                                            builderForValue) {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.expendRequestBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 65536;
                return this;
            }

            public Request.Builder mergeExpendRequest(ExpendPayPbEntity.request value) {
                if (this.expendRequestBuilder_ == null) {
                    if ((this.bitField0_ & 65536) == 65536 && this.expendRequest_ !=
                            ExpendPayPbEntity.request.getDefaultInstance()) {
                        this.expendRequest_ =
                                ExpendPayPbEntity.request.newBuilder(this.expendRequest_).mergeFrom(value)
                                        .buildPartial();
                    } else {
                        this.expendRequest_ = value;
                    }

                    this.onChanged();
                } else {
                    this.expendRequestBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 65536;
                return this;
            }

            public Request.Builder clearExpendRequest() {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
                    this.onChanged();
                } else {
                    this.expendRequestBuilder_.clear();
                }

                this.bitField0_ &= -65537;
                return this;
            }

            public ExpendPayPbEntity.request.Builder getExpendRequestBuilder() {
                this.bitField0_ |= 65536;
                this.onChanged();
                return this.getExpendRequestFieldBuilder().getBuilder();
            }

            public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder() {
                if (this.expendRequestBuilder_ != null) {
                    return this.expendRequestBuilder_.getMessageOrBuilder();
                } else {
                    return this.expendRequest_;
                }
            }

            private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request
                    .Builder, ExpendPayPbEntity.requestOrBuilder> getExpendRequestFieldBuilder() {
                if (this.expendRequestBuilder_ == null) {
                    this.expendRequestBuilder_ = new SingleFieldBuilder<>(this.expendRequest_,
                            this.getParentForChildren(),
                            this.isClean());
                    this.expendRequest_ = null;
                }

                return this.expendRequestBuilder_;
            }

            public boolean hasIsNeedExpend() {
                return (this.bitField0_ & 131072) == 131072;
            }

            public String getIsNeedExpend() {
                Object ref = this.isNeedExpend_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.isNeedExpend_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getIsNeedExpendBytes() {
                Object ref = this.isNeedExpend_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.isNeedExpend_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Request.Builder setIsNeedExpend(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 131072;
                    this.isNeedExpend_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Request.Builder clearIsNeedExpend() {
                this.bitField0_ &= -131073;
                this.isNeedExpend_ =
                        SimplePayPbEntity.Request.getDefaultInstance().getIsNeedExpend();
                this.onChanged();
                return this;
            }

            public Request.Builder setIsNeedExpendBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 131072;
                    this.isNeedExpend_ = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public interface ResultOrBuilder extends MessageOrBuilder {
        boolean hasBaseresult();

        BaseResultEntity.BaseResult getBaseresult();

        BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder();

        boolean hasPayrequestid();

        String getPayrequestid();

        ByteString getPayrequestidBytes();

        boolean hasModel();

        String getModel();

        ByteString getModelBytes();
    }

    public static final class Result extends GeneratedMessage
            implements ResultOrBuilder {
        private static final Result defaultInstance;
        private static final long serialVersionUID = 0L;
        public static final int BASERESULT_FIELD_NUMBER = 1;
        public static final int PAYREQUESTID_FIELD_NUMBER = 4;
        public static final int MODEL_FIELD_NUMBER = 5;
        public static Parser<Result> PARSER;
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        private BaseResultEntity.BaseResult baseresult_;
        private Object payrequestid_;
        private Object model_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private Result(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private Result(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Result getDefaultInstance() {
            return defaultInstance;
        }

        public Result getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws
                InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            BaseResultEntity.BaseResult.Builder subBuilder;
                            subBuilder =
                                    (this.bitField0_ & 1) == 1 ? this.baseresult_.toBuilder() :
                                            null;
                            this.baseresult_ = input.readMessage(
                                    BaseResultEntity.BaseResult.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.baseresult_);
                                this.baseresult_ = subBuilder.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        case 34:
                            this.bitField0_ |= 2;
                            this.payrequestid_ = input.readBytes();
                            break;
                        case 42:
                            this.bitField0_ |= 4;
                            this.model_ = input.readBytes();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage()))
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SimplePayPbEntity.internal_static_SimplePay_Result_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return
                    SimplePayPbEntity.internal_static_SimplePay_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(
                            SimplePayPbEntity.Result.class,
                            Result.Builder.class);
        }

        public Parser<Result> getParserForType() {
            return PARSER;
        }

        public static Result parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Result parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Result parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Result parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Result parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Result.Builder newBuilder() {
            return Result.Builder.create();
        }

        public static Result.Builder newBuilder(Result prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Result.Builder newBuilderForType() {
            return newBuilder();
        }

        public Result.Builder toBuilder() {
            return newBuilder(this);
        }

        protected Result.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Result.Builder(parent);
        }

        public boolean hasBaseresult() {
            return (this.bitField0_ & 1) == 1;
        }

        public BaseResultEntity.BaseResult getBaseresult() {
            return this.baseresult_;
        }

        public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder() {
            return this.baseresult_;
        }

        public boolean hasPayrequestid() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getPayrequestid() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.payrequestid_ = s;
                }

                return s;
            }
        }

        public ByteString getPayrequestidBytes() {
            Object ref = this.payrequestid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.payrequestid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasModel() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getModel() {
            Object ref = this.model_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.model_ = s;
                }

                return s;
            }
        }

        public ByteString getModelBytes() {
            Object ref = this.model_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.model_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
            this.payrequestid_ = "";
            this.model_ = "";
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasBaseresult()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasPayrequestid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getBaseresult().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.baseresult_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(4, this.getPayrequestidBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(5, this.getModelBytes());
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.baseresult_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(4, this.getPayrequestidBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(5, this.getModelBytes());
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        static {
            PARSER = new AbstractParser<Result>() {
                public Result parsePartialFrom(CodedInputStream input, ExtensionRegistryLite
                        extensionRegistry) throws InvalidProtocolBufferException {
                    return new Result(input, extensionRegistry);
                }
            };
            defaultInstance = new Result(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Result.Builder>
                implements ResultOrBuilder {
            private int bitField0_;
            private BaseResultEntity.BaseResult baseresult_;
            private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult
                    .Builder, BaseResultEntity.BaseResultOrBuilder> baseresultBuilder_;
            private Object payrequestid_;
            private Object model_;

            public static final Descriptors.Descriptor getDescriptor() {
                return SimplePayPbEntity.internal_static_SimplePay_Result_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return
                        SimplePayPbEntity.internal_static_SimplePay_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(
                                SimplePayPbEntity.Result.class,
                                Result.Builder.class);
            }

            private Builder() {
                this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                this.payrequestid_ = "";
                this.model_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(com.google.protobuf.GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                this.payrequestid_ = "";
                this.model_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    this.getBaseresultFieldBuilder();
                }

            }

            private static Result.Builder create() {
                return new Result.Builder();
            }

            public Result.Builder clear() {
                super.clear();
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                } else {
                    this.baseresultBuilder_.clear();
                }

                this.bitField0_ &= -2;
                this.payrequestid_ = "";
                this.bitField0_ &= -3;
                this.model_ = "";
                this.bitField0_ &= -5;
                return this;
            }

            public Result.Builder clone() {
                return
                        create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return SimplePayPbEntity.internal_static_SimplePay_Result_descriptor;
            }

            public SimplePayPbEntity.Result getDefaultInstanceForType() {
                return SimplePayPbEntity.Result.getDefaultInstance();
            }

            public SimplePayPbEntity.Result build() {
                SimplePayPbEntity.Result result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw
                            newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public SimplePayPbEntity.Result buildPartial() {
                SimplePayPbEntity.Result result = new SimplePayPbEntity.Result(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.baseresultBuilder_ == null) {
                    result.baseresult_ = this.baseresult_;
                } else {
                    result.baseresult_ = this.baseresultBuilder_.build();
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.payrequestid_ = this.payrequestid_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.model_ = this.model_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Result.Builder mergeFrom(Message other) {
                if (other instanceof SimplePayPbEntity.Result) {
                    return this.mergeFrom((SimplePayPbEntity.Result) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Result.Builder mergeFrom(SimplePayPbEntity.Result other) {
                if (other == SimplePayPbEntity.Result.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasBaseresult()) {
                        this.mergeBaseresult(other.getBaseresult());
                    }

                    if (other.hasPayrequestid()) {
                        this.bitField0_ |= 2;
                        this.payrequestid_ = other.payrequestid_;
                        this.onChanged();
                    }

                    if (other.hasModel()) {
                        this.bitField0_ |= 4;
                        this.model_ = other.model_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                if (!this.hasBaseresult()) {
                    return false;
                } else if (!this.hasPayrequestid()) {
                    return false;
                } else if (!this.getBaseresult().isInitialized()) {
                    return false;
                } else {
                    return true;
                }
            }

            public Result.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite
                    extensionRegistry) throws IOException {
                SimplePayPbEntity.Result parsedMessage = null;

                try {
                    parsedMessage =
                            SimplePayPbEntity.Result.PARSER
                                    .parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SimplePayPbEntity.Result) e.getUnfinishedMessage();
                    throw
                            e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasBaseresult() {
                return (this.bitField0_ & 1) == 1;
            }

            public BaseResultEntity.BaseResult getBaseresult() {
                if (this.baseresultBuilder_ == null) {
                    return this.baseresult_;
                } else {
                    return this.baseresultBuilder_.getMessage();
                }
            }

            public Result.Builder setBaseresult(BaseResultEntity.BaseResult value) {
                if (this.baseresultBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.baseresult_ = value;
                    this.onChanged();
                } else {
                    this.baseresultBuilder_.setMessage(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Result.Builder setBaseresult(BaseResultEntity.BaseResult.Builder
                                                         builderForValue) {
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.baseresultBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Result.Builder mergeBaseresult(BaseResultEntity.BaseResult value) {
                if (this.baseresultBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.baseresult_ !=
                            BaseResultEntity.BaseResult.getDefaultInstance()) {
                        this.baseresult_ =
                                BaseResultEntity.BaseResult.newBuilder(this.baseresult_).mergeFrom(value)
                                        .buildPartial();
                    } else {
                        this.baseresult_ = value;
                    }

                    this.onChanged();
                } else {
                    this.baseresultBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public Result.Builder clearBaseresult() {
                if (this.baseresultBuilder_ == null) {
                    this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
                    this.onChanged();
                } else {
                    this.baseresultBuilder_.clear();
                }

                this.bitField0_ &= -2;
                return this;
            }

            public BaseResultEntity.BaseResult.Builder getBaseresultBuilder() {
                this.bitField0_ |= 1;
                this.onChanged();
                return this.getBaseresultFieldBuilder().getBuilder();
            }

            public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder() {
                if (this.baseresultBuilder_ != null) {
                    return this.baseresultBuilder_.getMessageOrBuilder();
                } else {
                    return this.baseresult_;
                }
            }

            private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult
                    .Builder, BaseResultEntity.BaseResultOrBuilder> getBaseresultFieldBuilder() {
                if (this.baseresultBuilder_ == null) {
                    this.baseresultBuilder_ = new SingleFieldBuilder<>(this.baseresult_, this
                            .getParentForChildren(), this.isClean());
                    this.baseresult_ = null;
                }

                return this.baseresultBuilder_;
            }

            public boolean hasPayrequestid() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getPayrequestid() {
                Object ref = this.payrequestid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.payrequestid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getPayrequestidBytes() {
                Object ref = this.payrequestid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.payrequestid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Result.Builder setPayrequestid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.payrequestid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Result.Builder clearPayrequestid() {
                this.bitField0_ &= -3;
                this.payrequestid_ =
                        SimplePayPbEntity.Result.getDefaultInstance().getPayrequestid();
                this.onChanged();
                return this;
            }

            public Result.Builder setPayrequestidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.payrequestid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasModel() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getModel() {
                Object ref = this.model_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.model_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getModelBytes() {
                Object ref = this.model_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.model_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Result.Builder setModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.model_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Result.Builder clearModel() {
                this.bitField0_ &= -5;
                this.model_ = SimplePayPbEntity.Result.getDefaultInstance().getModel();
                this.onChanged();
                return this;
            }

            public Result.Builder setModelBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.model_ = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    static {
        String[] descriptorData = {"\n\u0011SimplePayPb.proto\u0012\tSimplePay\u001a\u0010BaseResult.proto\u001a\u0010BaseHeader.proto\u001a\u000fBasePayPb.proto\u001a\u0011ExpendPayPb.proto\"\u00f4\u0002\n\u0007Request\u0012&\n\u0006header\u0018\u0001 \u0002(\u000b2\u0016.BaseHeader.BaseHeader\u0012\f\n\u0004type\u0018\u0002 \u0002(\t\u0012\u000e\n\u0006amount\u0018\u0003 \u0002(\t\u0012\u000e\n\u0006cardno\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007cardpwd\u0018\u0005 \u0001(\t\u0012\u000b\n\u0003ext\u0018\u0006 \u0001(\t\u0012!\n\u0007basepay\u0018\u0007 \u0002(\u000b2\u0010.BasePay.BasePay\u0012\u0014\n\frequestModel\u0018\b \u0001(\t\u0012\f\n\u0004code\u0018\t \u0001(\t\u0012\u000e\n\u0006mobile\u0018\n \u0001(\t\u0012\u0014\n\fpayrequestid\u0018\u000b \u0001(\t\u0012\u0011\n\toriAmount\u0018\f \u0001(\t\u0012\f\n\u0004sign\u0018\r \u0001(\t\u0012\n\n\u0002ip\u0018\u000e \u0001(\t\u0012\f\n\u0004ext1\u0018\u000f \u0001(\t\u0012\f",
                "\n\u0004ext2\u0018\u0010 \u0001(\t\u0012)\n\rexpendRequest\u0018\u0011 \u0001(\u000b2\u0012.ExpendPay.request\u0012\u0014\n\fisNeedExpend\u0018\u0012 \u0001(\t\"Y\n\u0006Result\u0012*\n\nbaseresult\u0018\u0001 \u0002(\u000b2\u0016.BaseResult.BaseResult\u0012\u0014\n\fpayrequestid\u0018\u0004 \u0002(\t\u0012\r\n\u0005model\u0018\u0005 \u0001(\tB&\n\u0011com.nearme.pluginB\u0011SimplePayPbEntity"};
        // Wires the message descriptors and accessor tables once the file descriptor is built.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_SimplePay_Request_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        internal_static_SimplePay_Request_fieldAccessorTable =
                                new GeneratedMessage.FieldAccessorTable(
                                        internal_static_SimplePay_Request_descriptor,
                                        new String[]{"Header", "Type", "Amount", "Cardno", "Cardpwd", "Ext",
                                                "Basepay", "RequestModel", "Code", "Mobile", "Payrequestid",
                                                "OriAmount", "Sign", "Ip", "Ext1", "Ext2", "ExpendRequest",
                                                "IsNeedExpend"});
                        internal_static_SimplePay_Result_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        internal_static_SimplePay_Result_fieldAccessorTable =
                                new GeneratedMessage.FieldAccessorTable(
                                        internal_static_SimplePay_Result_descriptor,
                                        new String[]{"Baseresult", "Payrequestid", "Model"});
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        BaseResultEntity.getDescriptor(),
                        BaseHeaderEntity.getDescriptor(),
                        BasePayEntity.getDescriptor(),
                        ExpendPayPbEntity.getDescriptor(),
                }, assigner);
    }
}
