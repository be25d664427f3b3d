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

public final class QueryResultPbEntity
{
private QueryResultPbEntity() { }

public interface RequestOrBuilder
extends MessageOrBuilder
{
  BaseHeaderEntity.BaseHeader getHeader();
  BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder();
  
  boolean hasHeader();
  
  String getPayrequestid();
  
  boolean hasPayrequestid();
  
  ByteString getPayrequestidBytes();
  
  String getPartnerorder();
  
  boolean hasPartnerorder();
  
  ByteString getPartnerorderBytes();
  
  String getVersion();
  
  boolean hasVersion();
  
  ByteString getVersionBytes();
  
  ExpendPayPbEntity.request getExpendRequest();
  
  ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder();
  
  boolean hasExpendRequest();

  public abstract String getIsNeedExpend();

  public abstract boolean hasIsNeedExpend();

  public abstract ByteString getIsNeedExpendBytes();
}

public static final class Request
extends GeneratedMessage
implements QueryResultPbEntity.RequestOrBuilder
{
  private Request(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    initFields();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try
    {
      boolean done = false;
      while (!done) {
        BaseHeaderEntity.BaseHeader.Builder subBuilder;
        int tag = input.readTag();
        switch (tag)
        {
        case 0: 
          done = true;
          break;
        default: 
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 10: 
          subBuilder = null;
          if ((bitField0_ & 0x1) == 1) {
            subBuilder = header_.toBuilder();
          }
          header_ = ((BaseHeaderEntity.BaseHeader)input.readMessage(BaseHeaderEntity.BaseHeader.PARSER, extensionRegistry));
          if (subBuilder != null)
          {
            subBuilder.mergeFrom(header_);
            header_ = subBuilder.buildPartial();
          }
          this.bitField0_ |= 1;
          break;
        case 18: 
          this.bitField0_ |= 2;
          this.payrequestid_ = input.readBytes();
          break;
        case 26: 
          this.bitField0_ |= 4;
          this.partnerorder_ = input.readBytes();
          break;
        case 34: 
          this.bitField0_ |= 8;
          this.version_ = input.readBytes();
          break;
        case 42: 
          ExpendPayPbEntity.request.Builder builder = null;
          if ((this.bitField0_ & 0x10) == 16) {
            builder = this.expendRequest_.toBuilder();
          }
          this.expendRequest_ = input.readMessage(ExpendPayPbEntity.request.PARSER, extensionRegistry);
          if (builder != null)
          {
            builder.mergeFrom(this.expendRequest_);
            this.expendRequest_ = builder.buildPartial();
          }
          this.bitField0_ |= 16;
          break;
        case 50: 
          this.bitField0_ |= 32;
          this.isNeedExpend_ = input.readBytes();
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  public static Parser<Request> PARSER = new AbstractParser<Request>()
  {
    public QueryResultPbEntity.Request parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return new QueryResultPbEntity.Request(input, extensionRegistry);
    }
  };
  private int bitField0_;
  public static final int HEADER_FIELD_NUMBER = 1;
  private BaseHeaderEntity.BaseHeader header_;
  public static final int PAYREQUESTID_FIELD_NUMBER = 2;
  private Object payrequestid_;
  public static final int PARTNERORDER_FIELD_NUMBER = 3;
  private Object partnerorder_;
  public static final int VERSION_FIELD_NUMBER = 4;
  private Object version_;
  public static final int EXPENDREQUEST_FIELD_NUMBER = 5;
  private ExpendPayPbEntity.request expendRequest_;
  public static final int ISNEEDEXPEND_FIELD_NUMBER = 6;
  private Object isNeedExpend_;
  private final UnknownFieldSet unknownFields;
  
  private void initFields()
  {
    this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
    this.payrequestid_ = "";
    this.partnerorder_ = "";
    this.version_ = "";
    this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
    this.isNeedExpend_ = "";
  }
  
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;
  private Request(GeneratedMessage.Builder<?> builder) {
	  super(builder);
	  this.unknownFields = builder.getUnknownFields();
  }
  
  private Request(boolean noInit) {
	  this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  private static final Request defaultInstance = new Request(true);
  
  static {
    defaultInstance.initFields();
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return QueryResultPbEntity.internal_static_QueryResult_Request_descriptor;
  }
  
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return QueryResultPbEntity.internal_static_QueryResult_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(QueryResultPbEntity.Request.class, QueryResultPbEntity.Request.Builder.class);
  }
  
  public static QueryResultPbEntity.Request getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public QueryResultPbEntity.Request getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    if (!hasHeader())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!hasPayrequestid())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!getHeader().isInitialized())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if ((hasExpendRequest()) && (!getExpendRequest().isInitialized()))
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  public boolean hasHeader()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public BaseHeaderEntity.BaseHeader getHeader()
  {
    return this.header_;
  }
  
  public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder()
  {
    return this.header_;
  }
  
  public boolean hasPayrequestid()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  public String getPayrequestid()
  {
    Object ref = this.payrequestid_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.payrequestid_ = s;
    }
    return s;
  }
  
  public ByteString getPayrequestidBytes()
  {
    Object ref = this.payrequestid_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.payrequestid_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasPartnerorder()
  {
    return (this.bitField0_ & 0x4) == 4;
  }
  
  public String getPartnerorder()
  {
    Object ref = this.partnerorder_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.partnerorder_ = s;
    }
    return s;
  }
  
  public ByteString getPartnerorderBytes()
  {
    Object ref = this.partnerorder_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.partnerorder_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasVersion()
  {
    return (this.bitField0_ & 0x8) == 8;
  }
  
  public String getVersion()
  {
    Object ref = this.version_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.version_ = s;
    }
    return s;
  }
  
  public ByteString getVersionBytes()
  {
    Object ref = this.version_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.version_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasExpendRequest()
  {
    return (this.bitField0_ & 0x10) == 16;
  }
  
  public ExpendPayPbEntity.request getExpendRequest()
  {
    return this.expendRequest_;
  }
  
  public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder()
  {
    return this.expendRequest_;
  }
  
  public boolean hasIsNeedExpend()
  {
    return (this.bitField0_ & 0x20) == 32;
  }
  
  public String getIsNeedExpend()
  {
    Object ref = this.isNeedExpend_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.isNeedExpend_ = s;
    }
    return s;
  }
  
  public ByteString getIsNeedExpendBytes()
  {
    Object ref = this.isNeedExpend_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.isNeedExpend_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeMessage(1, this.header_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getPayrequestidBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getPartnerorderBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeBytes(4, getVersionBytes());
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeMessage(5, this.expendRequest_);
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeBytes(6, getIsNeedExpendBytes());
    }
    getUnknownFields().writeTo(output);
  }
  
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeMessageSize(1, this.header_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeBytesSize(2, getPayrequestidBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getPartnerorderBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      size += CodedOutputStream.computeBytesSize(4, getVersionBytes());
    }
    if ((this.bitField0_ & 0x10) == 16) {
      size += CodedOutputStream.computeMessageSize(5, this.expendRequest_);
    }
    if ((this.bitField0_ & 0x20) == 32) {
      size += CodedOutputStream.computeBytesSize(6, getIsNeedExpendBytes());
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }
  
  protected Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }
  
  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

@Override
public Parser<Request> getParserForType() {
	return PARSER;
}
  
  public static QueryResultPbEntity.Request parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(data);
  }
  
  public static QueryResultPbEntity.Request parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
  
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Request parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(data);
  }
  
  public static QueryResultPbEntity.Request parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Request parseFrom(InputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(input);
  }
  
  public static QueryResultPbEntity.Request parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Request parseDelimitedFrom(InputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseDelimitedFrom(input);
  }
  
  public static QueryResultPbEntity.Request parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Request parseFrom(CodedInputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(input);
  }
  
  public static QueryResultPbEntity.Request parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Request)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static Builder newBuilder()
  {
    return Builder.create();
  }
  
  public Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  public static Builder newBuilder(QueryResultPbEntity.Request prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  public static final class Builder
  extends GeneratedMessage.Builder<Builder>
  implements QueryResultPbEntity.RequestOrBuilder
  {
    private int bitField0_;
    private BaseHeaderEntity.BaseHeader header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
    private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader.Builder, BaseHeaderEntity.BaseHeaderOrBuilder> headerBuilder_;
    private Object payrequestid_ = "";
    private Object partnerorder_ = "";
    private Object version_ = "";
    private ExpendPayPbEntity.request expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
    private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request.Builder, ExpendPayPbEntity.requestOrBuilder> expendRequestBuilder_;
    private Object isNeedExpend_ = "";
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Request_descriptor;
    }
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Request_fieldAccessorTable.ensureFieldAccessorsInitialized(QueryResultPbEntity.Request.class, Builder.class);
    }
    
    private Builder() { maybeForceBuilderInitialization(); }
    
    private Builder(GeneratedMessage.BuilderParent parent)
    {
      super(parent);
      maybeForceBuilderInitialization();
    }
    
    private void maybeForceBuilderInitialization()
    {
      if (QueryResultPbEntity.Request.alwaysUseFieldBuilders)
      {
        getHeaderFieldBuilder();
        getExpendRequestFieldBuilder();
      }
    }
    
    private static Builder create()
    {
      return new Builder();
    }
    
    public Builder clear()
    {
      super.clear();
      if (this.headerBuilder_ == null) {
        this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
      } else {
        this.headerBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFFE;
      this.payrequestid_ = "";
      this.bitField0_ &= 0xFFFFFFFD;
      this.partnerorder_ = "";
      this.bitField0_ &= 0xFFFFFFFB;
      this.version_ = "";
      this.bitField0_ &= 0xFFFFFFF7;
      if (this.expendRequestBuilder_ == null) {
        this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
      } else {
        this.expendRequestBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFEF;
      this.isNeedExpend_ = "";
      this.bitField0_ &= 0xFFFFFFDF;
      return this;
    }
    
    public Builder clone()
    {
      return create().mergeFrom(buildPartial());
    }
    
    public Descriptors.Descriptor getDescriptorForType()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Request_descriptor;
    }
    
    public QueryResultPbEntity.Request getDefaultInstanceForType()
    {
      return QueryResultPbEntity.Request.getDefaultInstance();
    }
    
    public QueryResultPbEntity.Request build()
    {
      QueryResultPbEntity.Request result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    public QueryResultPbEntity.Request buildPartial()
    {
      QueryResultPbEntity.Request result = new QueryResultPbEntity.Request(this);
      int from_bitField0_ = this.bitField0_;
      int to_bitField0_ = 0;
      if ((from_bitField0_ & 0x1) == 1) {
        to_bitField0_ |= 1;
      }
      if (this.headerBuilder_ == null) {
        result.header_ = this.header_;
      } else {
        result.header_ = ((BaseHeaderEntity.BaseHeader)this.headerBuilder_.build());
      }
      if ((from_bitField0_ & 0x2) == 2) {
        to_bitField0_ |= 2;
      }
      result.payrequestid_ = this.payrequestid_;
      if ((from_bitField0_ & 0x4) == 4) {
        to_bitField0_ |= 4;
      }
      result.partnerorder_ = this.partnerorder_;
      if ((from_bitField0_ & 0x8) == 8) {
        to_bitField0_ |= 8;
      }
      result.version_ = this.version_;
      if ((from_bitField0_ & 0x10) == 16) {
        to_bitField0_ |= 16;
      }
      if (this.expendRequestBuilder_ == null) {
        result.expendRequest_ = this.expendRequest_;
      } else {
        result.expendRequest_ = ((ExpendPayPbEntity.request)this.expendRequestBuilder_.build());
      }
      if ((from_bitField0_ & 0x20) == 32) {
        to_bitField0_ |= 32;
      }
      result.isNeedExpend_ = this.isNeedExpend_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }
    
    public Builder mergeFrom(Message other)
    {
      if ((other instanceof QueryResultPbEntity.Request)) {
        return mergeFrom((QueryResultPbEntity.Request)other);
      }
      super.mergeFrom(other);
      return this;
    }
    
    public Builder mergeFrom(QueryResultPbEntity.Request other)
    {
      if (other == QueryResultPbEntity.Request.getDefaultInstance()) {
        return this;
      }
      if (other.hasHeader()) {
        mergeHeader(other.getHeader());
      }
      if (other.hasPayrequestid())
      {
        this.bitField0_ |= 2;
        this.payrequestid_ = other.payrequestid_;
        onChanged();
      }
      if (other.hasPartnerorder())
      {
        this.bitField0_ |= 4;
        this.partnerorder_ = other.partnerorder_;
        onChanged();
      }
      if (other.hasVersion())
      {
        this.bitField0_ |= 8;
        this.version_ = other.version_;
        onChanged();
      }
      if (other.hasExpendRequest()) {
        mergeExpendRequest(other.getExpendRequest());
      }
      if (other.hasIsNeedExpend())
      {
        this.bitField0_ |= 32;
        this.isNeedExpend_ = other.isNeedExpend_;
        onChanged();
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }
    
    public final boolean isInitialized()
    {
      if (!hasHeader()) {
        return false;
      }
      if (!hasPayrequestid()) {
        return false;
      }
      if (!getHeader().isInitialized()) {
        return false;
      }
      if ((hasExpendRequest()) && (!getExpendRequest().isInitialized())) {
        return false;
      }
      return true;
    }
    
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    
      throws IOException
    {
      QueryResultPbEntity.Request parsedMessage = null;
      try {
        parsedMessage = (QueryResultPbEntity.Request)QueryResultPbEntity.Request.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (QueryResultPbEntity.Request)e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    
    public boolean hasHeader()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public BaseHeaderEntity.BaseHeader getHeader()
    {
      if (this.headerBuilder_ == null) {
        return this.header_;
      }
      return (BaseHeaderEntity.BaseHeader)this.headerBuilder_.getMessage();
    }
    
    public Builder setHeader(BaseHeaderEntity.BaseHeader value)
    {
      if (this.headerBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.header_ = value;
        onChanged();
      } else {
        this.headerBuilder_.setMessage(value);
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder setHeader(BaseHeaderEntity.BaseHeader.Builder builderForValue)
    {
      if (this.headerBuilder_ == null) {
        this.header_ = builderForValue.build();
        onChanged();
      } else {
        this.headerBuilder_.setMessage(builderForValue.build());
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder mergeHeader(BaseHeaderEntity.BaseHeader value)
    {
      if (this.headerBuilder_ == null) {
        if (((this.bitField0_ & 0x1) == 1) && (this.header_ != BaseHeaderEntity.BaseHeader.getDefaultInstance())) {
          this.header_ = BaseHeaderEntity.BaseHeader.newBuilder(this.header_).mergeFrom(value).buildPartial();	
        } else {
          this.header_ = value;
        }
        onChanged();
      } else {
        this.headerBuilder_.mergeFrom(value);
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder clearHeader()
    {
      if (this.headerBuilder_ == null) {
        this.header_ = BaseHeaderEntity.BaseHeader.getDefaultInstance();
        onChanged();
      } else {
        this.headerBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFFE;
      return this;
    }
    
    public BaseHeaderEntity.BaseHeader.Builder getHeaderBuilder()
    {
      this.bitField0_ |= 1;
      onChanged();
      return (BaseHeaderEntity.BaseHeader.Builder)getHeaderFieldBuilder().getBuilder();
    }
    
    public BaseHeaderEntity.BaseHeaderOrBuilder getHeaderOrBuilder()
    {
      if (this.headerBuilder_ != null) {
        return (BaseHeaderEntity.BaseHeaderOrBuilder)this.headerBuilder_.getMessageOrBuilder();
      }
      return this.header_;
    }
    
    private SingleFieldBuilder<BaseHeaderEntity.BaseHeader, BaseHeaderEntity.BaseHeader.Builder, BaseHeaderEntity.BaseHeaderOrBuilder> getHeaderFieldBuilder()
    {
      if (this.headerBuilder_ == null)
      {
        this.headerBuilder_ = new SingleFieldBuilder(this.header_, getParentForChildren(), isClean());
        this.header_ = null;
      }
      return this.headerBuilder_;
    }
    
    public boolean hasPayrequestid()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public String getPayrequestid()
    {
      Object ref = this.payrequestid_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.payrequestid_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getPayrequestidBytes()
    {
      Object ref = this.payrequestid_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.payrequestid_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setPayrequestid(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2;
      this.payrequestid_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearPayrequestid()
    {
      this.bitField0_ &= 0xFFFFFFFD;
      this.payrequestid_ = QueryResultPbEntity.Request.getDefaultInstance().getPayrequestid();
      onChanged();
      return this;
    }
    
    public Builder setPayrequestidBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2;
      this.payrequestid_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasPartnerorder()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    public String getPartnerorder()
    {
      Object ref = this.partnerorder_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.partnerorder_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getPartnerorderBytes()
    {
      Object ref = this.partnerorder_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.partnerorder_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setPartnerorder(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 4;
      this.partnerorder_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearPartnerorder()
    {
      this.bitField0_ &= 0xFFFFFFFB;
      this.partnerorder_ = QueryResultPbEntity.Request.getDefaultInstance().getPartnerorder();
      onChanged();
      return this;
    }
    
    public Builder setPartnerorderBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 4;
      this.partnerorder_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasVersion()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public String getVersion()
    {
      Object ref = this.version_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.version_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getVersionBytes()
    {
      Object ref = this.version_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.version_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setVersion(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 8;
      this.version_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearVersion()
    {
      this.bitField0_ &= 0xFFFFFFF7;
      this.version_ = QueryResultPbEntity.Request.getDefaultInstance().getVersion();
      onChanged();
      return this;
    }
    
    public Builder setVersionBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 8;
      this.version_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasExpendRequest()
    {
      return (this.bitField0_ & 0x10) == 16;
    }
    
    public ExpendPayPbEntity.request getExpendRequest()
    {
      if (this.expendRequestBuilder_ == null) {
        return this.expendRequest_;
      }
      return (ExpendPayPbEntity.request)this.expendRequestBuilder_.getMessage();
    }
    
    public Builder setExpendRequest(ExpendPayPbEntity.request value)
    {
      if (this.expendRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.expendRequest_ = value;
        onChanged();
      } else {
        this.expendRequestBuilder_.setMessage(value);
      }
      this.bitField0_ |= 16;
      return this;
    }
    
    public Builder setExpendRequest(ExpendPayPbEntity.request.Builder builderForValue)
    {
      if (this.expendRequestBuilder_ == null) {
        this.expendRequest_ = builderForValue.build();
        onChanged();
      } else {
        this.expendRequestBuilder_.setMessage(builderForValue.build());
      }
      this.bitField0_ |= 16;
      return this;
    }
    
    public Builder mergeExpendRequest(ExpendPayPbEntity.request value)
    {
      if (this.expendRequestBuilder_ == null) {
        if (((this.bitField0_ & 0x10) == 16) && (this.expendRequest_ != ExpendPayPbEntity.request.getDefaultInstance())) {
          this.expendRequest_ = ExpendPayPbEntity.request.newBuilder(this.expendRequest_).mergeFrom(value).buildPartial();	
        } else {
          this.expendRequest_ = value;
        }
        onChanged();
      } else {
        this.expendRequestBuilder_.mergeFrom(value);
      }
      this.bitField0_ |= 16;
      return this;
    }
    
    public Builder clearExpendRequest()
    {
      if (this.expendRequestBuilder_ == null) {
        this.expendRequest_ = ExpendPayPbEntity.request.getDefaultInstance();
        onChanged();
      } else {
        this.expendRequestBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFEF;
      return this;
    }
    
    public ExpendPayPbEntity.request.Builder getExpendRequestBuilder()
    {
      this.bitField0_ |= 16;
      onChanged();
      return (ExpendPayPbEntity.request.Builder)getExpendRequestFieldBuilder().getBuilder();
    }
    
    public ExpendPayPbEntity.requestOrBuilder getExpendRequestOrBuilder()
    {
      if (this.expendRequestBuilder_ != null) {
        return (ExpendPayPbEntity.requestOrBuilder)this.expendRequestBuilder_.getMessageOrBuilder();
      }
      return this.expendRequest_;
    }
    
    private SingleFieldBuilder<ExpendPayPbEntity.request, ExpendPayPbEntity.request.Builder, ExpendPayPbEntity.requestOrBuilder> getExpendRequestFieldBuilder()
    {
      if (this.expendRequestBuilder_ == null)
      {
        this.expendRequestBuilder_ = new SingleFieldBuilder(this.expendRequest_, getParentForChildren(), isClean());
        this.expendRequest_ = null;
      }
      return this.expendRequestBuilder_;
    }

    public boolean hasIsNeedExpend()
    {
      return (this.bitField0_ & 0x20) == 32;
    }

    public String getIsNeedExpend()
    {
      Object ref = this.isNeedExpend_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.isNeedExpend_ = s;
        return s;
      }
      return (String)ref;
    }

    public ByteString getIsNeedExpendBytes()
    {
      Object ref = this.isNeedExpend_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.isNeedExpend_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    public Builder setIsNeedExpend(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 32;
      this.isNeedExpend_ = value;
      onChanged();
      return this;
    }

    public Builder clearIsNeedExpend()
    {
      this.bitField0_ &= 0xFFFFFFDF;
      this.isNeedExpend_ = QueryResultPbEntity.Request.getDefaultInstance().getIsNeedExpend();
      onChanged();
      return this;
    }

    public Builder setIsNeedExpendBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 32;
      this.isNeedExpend_ = value;
      onChanged();
      return this;
    }
  }
}


public interface ResultOrBuilder extends MessageOrBuilder
{
  BaseResultEntity.BaseResult getBaseresult();
  BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder();
  
  boolean hasBaseresult();
  
  String getSuccessPromt();
  
  boolean hasSuccessPromt();
  
  ByteString getSuccessPromtBytes();
  
  String getSuccessJump();
  
  boolean hasSuccessJump();
  
  ByteString getSuccessJumpBytes();
  
  String getRemark();
  
  boolean hasRemark();
  
  ByteString getRemarkBytes();
  
  String getIcon();
  
  boolean hasIcon();
  
  ByteString getIconBytes();
  
  String getType();
  
  boolean hasType();
  
  ByteString getTypeBytes();
  
  String getExt1();
  
  boolean hasExt1();
  
  ByteString getExt1Bytes();
  
  String getExt2();
  
  boolean hasExt2();
  
  ByteString getExt2Bytes();
  
  String getSuccessStatus();
  
  boolean hasSuccessStatus();
  
  ByteString getSuccessStatusBytes();
  
  ExpendPayPbEntity.Result getExpendResult();
  
  ExpendPayPbEntity.ResultOrBuilder getExpendResultOrBuilder();
  
  boolean hasExpendResult();
  
  String getDiscountAmount();
  
  boolean hasDiscountAmount();
  
  ByteString getDiscountAmountBytes();
  
  String getOrigAmount();
  
  boolean hasOrigAmount();
  
  ByteString getOrigAmountBytes();
}


public static final class Result
extends GeneratedMessage
implements QueryResultPbEntity.ResultOrBuilder
{
  private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    initFields();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try
    {
      boolean done = false;
      while (!done) {
        BaseResultEntity.BaseResult.Builder subBuilder;
        ExpendPayPbEntity.Result.Builder subBuilder1;
        int tag = input.readTag();
        switch (tag)
        {
        case 0: 
          done = true;
          break;
        default: 
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 10: 
          subBuilder = null;
          if ((bitField0_ & 0x1) == 1) {
            subBuilder = baseresult_.toBuilder();
          }
          baseresult_ = ((BaseResultEntity.BaseResult)input.readMessage(BaseResultEntity.BaseResult.PARSER, extensionRegistry));
          if (subBuilder != null)
          {
            subBuilder.mergeFrom(baseresult_);
            baseresult_ = subBuilder.buildPartial();
          }
          this.bitField0_ |= 1;
          break;
        case 18: 
          this.bitField0_ |= 2;
          this.successPromt_ = input.readBytes();
          break;
        case 26: 
          this.bitField0_ |= 4;
          this.successJump_ = input.readBytes();
          break;
        case 34: 
          this.bitField0_ |= 8;
          this.remark_ = input.readBytes();
          break;
        case 42: 
          this.bitField0_ |= 16;
          this.icon_ = input.readBytes();
          break;
        case 50: 
          this.bitField0_ |= 32;
          this.type_ = input.readBytes();
          break;
        case 58: 
          this.bitField0_ |= 64;
          this.ext1_ = input.readBytes();
          break;
        case 66: 
          this.bitField0_ |= 128;
          this.ext2_ = input.readBytes();
          break;
        case 74: 
          this.bitField0_ |= 256;
          this.successStatus_ = input.readBytes();
          break;
        case 82: 
          subBuilder1 = null;
          if ((this.bitField0_ & 0x200) == 512) {
            subBuilder1 = this.expendResult_.toBuilder();
          }
          this.expendResult_ = ((ExpendPayPbEntity.Result)input.readMessage(ExpendPayPbEntity.Result.PARSER, extensionRegistry));
          if (subBuilder1 != null)
          {
            subBuilder1.mergeFrom(this.expendResult_);
            this.expendResult_ = subBuilder1.buildPartial();
          }
          this.bitField0_ |= 512;
          break;
        case 90: 
          this.bitField0_ |= 1024;
          this.discountAmount_ = input.readBytes();
          break;
        case 98: 
          this.bitField0_ |= 2048;
          this.origAmount_ = input.readBytes();
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  public static Parser<Result> PARSER = new AbstractParser<Result>()
  {
    public QueryResultPbEntity.Result parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return new QueryResultPbEntity.Result(input, extensionRegistry);
    }
  };
  private int bitField0_;
  public static final int BASERESULT_FIELD_NUMBER = 1;
  private BaseResultEntity.BaseResult baseresult_;
  public static final int SUCCESSPROMT_FIELD_NUMBER = 2;
  private Object successPromt_;
  public static final int SUCCESSJUMP_FIELD_NUMBER = 3;
  private Object successJump_;
  public static final int REMARK_FIELD_NUMBER = 4;
  private Object remark_;
  public static final int ICON_FIELD_NUMBER = 5;
  private Object icon_;
  public static final int TYPE_FIELD_NUMBER = 6;
  private Object type_;
  public static final int EXT1_FIELD_NUMBER = 7;
  private Object ext1_;
  public static final int EXT2_FIELD_NUMBER = 8;
  private Object ext2_;
  public static final int SUCCESSSTATUS_FIELD_NUMBER = 9;
  private Object successStatus_;
  public static final int EXPENDRESULT_FIELD_NUMBER = 10;
  private ExpendPayPbEntity.Result expendResult_;
  public static final int DISCOUNTAMOUNT_FIELD_NUMBER = 11;
  private Object discountAmount_;
  public static final int ORIGAMOUNT_FIELD_NUMBER = 12;
  private Object origAmount_;
  private final UnknownFieldSet unknownFields;
  
  private void initFields()
  {
    this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
    this.successPromt_ = "";
    this.successJump_ = "";
    this.remark_ = "";
    this.icon_ = "";
    this.type_ = "";
    this.ext1_ = "";
    this.ext2_ = "";
    this.successStatus_ = "";
    this.expendResult_ = ExpendPayPbEntity.Result.getDefaultInstance();
    this.discountAmount_ = "";
    this.origAmount_ = "";
  }
  
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;
  private Result(GeneratedMessage.Builder<?> builder) {
	  super(builder);
	  this.unknownFields = builder.getUnknownFields();
  }
  
  private Result(boolean noInit) {
	  this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  private static final Result defaultInstance = new Result(true);
  
  static {
    defaultInstance.initFields();
  }

  public static final Descriptors.Descriptor getDescriptor()
  {
    return QueryResultPbEntity.internal_static_QueryResult_Result_descriptor;
  }
  
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return QueryResultPbEntity.internal_static_QueryResult_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(QueryResultPbEntity.Result.class, QueryResultPbEntity.Result.Builder.class);
  }
  
  public static QueryResultPbEntity.Result getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public QueryResultPbEntity.Result getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    if (!hasBaseresult())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!getBaseresult().isInitialized())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if ((hasExpendResult()) && (!getExpendResult().isInitialized()))
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  public boolean hasBaseresult()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public BaseResultEntity.BaseResult getBaseresult()
  {
    return this.baseresult_;
  }
  
  public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder()
  {
    return this.baseresult_;
  }
  
  public boolean hasSuccessPromt()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  public String getSuccessPromt()
  {
    Object ref = this.successPromt_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.successPromt_ = s;
    }
    return s;
  }
  
  public ByteString getSuccessPromtBytes()
  {
    Object ref = this.successPromt_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.successPromt_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasSuccessJump()
  {
    return (this.bitField0_ & 0x4) == 4;
  }
  
  public String getSuccessJump()
  {
    Object ref = this.successJump_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.successJump_ = s;
    }
    return s;
  }
  
  public ByteString getSuccessJumpBytes()
  {
    Object ref = this.successJump_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.successJump_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasRemark()
  {
    return (this.bitField0_ & 0x8) == 8;
  }
  
  public String getRemark()
  {
    Object ref = this.remark_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.remark_ = s;
    }
    return s;
  }
  
  public ByteString getRemarkBytes()
  {
    Object ref = this.remark_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.remark_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasIcon()
  {
    return (this.bitField0_ & 0x10) == 16;
  }
  
  public String getIcon()
  {
    Object ref = this.icon_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.icon_ = s;
    }
    return s;
  }
  
  public ByteString getIconBytes()
  {
    Object ref = this.icon_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.icon_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasType()
  {
    return (this.bitField0_ & 0x20) == 32;
  }
  
  public String getType()
  {
    Object ref = this.type_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.type_ = s;
    }
    return s;
  }
  
  public ByteString getTypeBytes()
  {
    Object ref = this.type_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.type_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasExt1()
  {
    return (this.bitField0_ & 0x40) == 64;
  }
  
  public String getExt1()
  {
    Object ref = this.ext1_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.ext1_ = s;
    }
    return s;
  }
  
  public ByteString getExt1Bytes()
  {
    Object ref = this.ext1_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.ext1_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasExt2()
  {
    return (this.bitField0_ & 0x80) == 128;
  }
  
  public String getExt2()
  {
    Object ref = this.ext2_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.ext2_ = s;
    }
    return s;
  }
  
  public ByteString getExt2Bytes()
  {
    Object ref = this.ext2_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.ext2_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasSuccessStatus()
  {
    return (this.bitField0_ & 0x100) == 256;
  }
  
  public String getSuccessStatus()
  {
    Object ref = this.successStatus_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.successStatus_ = s;
    }
    return s;
  }
  
  public ByteString getSuccessStatusBytes()
  {
    Object ref = this.successStatus_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.successStatus_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasExpendResult()
  {
    return (this.bitField0_ & 0x200) == 512;
  }
  
  public ExpendPayPbEntity.Result getExpendResult()
  {
    return this.expendResult_;
  }
  
  public ExpendPayPbEntity.ResultOrBuilder getExpendResultOrBuilder()
  {
    return this.expendResult_;
  }
  
  public boolean hasDiscountAmount()
  {
    return (this.bitField0_ & 0x400) == 1024;
  }
  
  public String getDiscountAmount()
  {
    Object ref = this.discountAmount_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.discountAmount_ = s;
    }
    return s;
  }
  
  public ByteString getDiscountAmountBytes()
  {
    Object ref = this.discountAmount_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.discountAmount_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public boolean hasOrigAmount()
  {
    return (this.bitField0_ & 0x800) == 2048;
  }
  
  public String getOrigAmount()
  {
    Object ref = this.origAmount_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.origAmount_ = s;
    }
    return s;
  }
  
  public ByteString getOrigAmountBytes()
  {
    Object ref = this.origAmount_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.origAmount_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeMessage(1, this.baseresult_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getSuccessPromtBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getSuccessJumpBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeBytes(4, getRemarkBytes());
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeBytes(5, getIconBytes());
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeBytes(6, getTypeBytes());
    }
    if ((this.bitField0_ & 0x40) == 64) {
      output.writeBytes(7, getExt1Bytes());
    }
    if ((this.bitField0_ & 0x80) == 128) {
      output.writeBytes(8, getExt2Bytes());
    }
    if ((this.bitField0_ & 0x100) == 256) {
      output.writeBytes(9, getSuccessStatusBytes());
    }
    if ((this.bitField0_ & 0x200) == 512) {
      output.writeMessage(10, this.expendResult_);
    }
    if ((this.bitField0_ & 0x400) == 1024) {
      output.writeBytes(11, getDiscountAmountBytes());
    }
    if ((this.bitField0_ & 0x800) == 2048) {
      output.writeBytes(12, getOrigAmountBytes());
    }
    getUnknownFields().writeTo(output);
  }
  
  public int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeMessageSize(1, this.baseresult_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeBytesSize(2, getSuccessPromtBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getSuccessJumpBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      size += CodedOutputStream.computeBytesSize(4, getRemarkBytes());
    }
    if ((this.bitField0_ & 0x10) == 16) {
      size += CodedOutputStream.computeBytesSize(5, getIconBytes());
    }
    if ((this.bitField0_ & 0x20) == 32) {
      size += CodedOutputStream.computeBytesSize(6, getTypeBytes());
    }
    if ((this.bitField0_ & 0x40) == 64) {
      size += CodedOutputStream.computeBytesSize(7, getExt1Bytes());
    }
    if ((this.bitField0_ & 0x80) == 128) {
      size += CodedOutputStream.computeBytesSize(8, getExt2Bytes());
    }
    if ((this.bitField0_ & 0x100) == 256) {
      size += CodedOutputStream.computeBytesSize(9, getSuccessStatusBytes());
    }
    if ((this.bitField0_ & 0x200) == 512) {
      size += CodedOutputStream.computeMessageSize(10, this.expendResult_);
    }
    if ((this.bitField0_ & 0x400) == 1024) {
      size += CodedOutputStream.computeBytesSize(11, getDiscountAmountBytes());
    }
    if ((this.bitField0_ & 0x800) == 2048) {
      size += CodedOutputStream.computeBytesSize(12, getOrigAmountBytes());
    }
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }
  
  protected Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }
  
  public final UnknownFieldSet getUnknownFields()
  {
    return this.unknownFields;
  }

@Override
public Parser<Result> getParserForType() {
	return PARSER;
}
  
  public static QueryResultPbEntity.Result parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(data);
  }
  
  public static QueryResultPbEntity.Result parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
  
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Result parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(data);
  }
  
  public static QueryResultPbEntity.Result parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Result parseFrom(InputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(input);
  }
  
  public static QueryResultPbEntity.Result parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Result parseDelimitedFrom(InputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseDelimitedFrom(input);
  }
  
  public static QueryResultPbEntity.Result parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  public static QueryResultPbEntity.Result parseFrom(CodedInputStream input)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(input);
  }
  
  public static QueryResultPbEntity.Result parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  
    throws IOException
  {
    return (QueryResultPbEntity.Result)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static Builder newBuilder()
  {
    return Builder.create();
  }
  
  public Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  public static Builder newBuilder(QueryResultPbEntity.Result prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  public static final class Builder
  extends GeneratedMessage.Builder<Builder>
  implements QueryResultPbEntity.ResultOrBuilder
  {
    private int bitField0_;
    private BaseResultEntity.BaseResult baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
    private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult.Builder, BaseResultEntity.BaseResultOrBuilder> baseresultBuilder_;
    private Object successPromt_ = "";
    private Object successJump_ = "";
    private Object remark_ = "";
    private Object icon_ = "";
    private Object type_ = "";
    private Object ext1_ = "";
    private Object ext2_ = "";
    private Object successStatus_ = "";
    private ExpendPayPbEntity.Result expendResult_ = ExpendPayPbEntity.Result.getDefaultInstance();
    private SingleFieldBuilder<ExpendPayPbEntity.Result, ExpendPayPbEntity.Result.Builder, ExpendPayPbEntity.ResultOrBuilder> expendResultBuilder_;
    private Object discountAmount_ = "";
    private Object origAmount_ = "";
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Result_descriptor;
    }
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Result_fieldAccessorTable.ensureFieldAccessorsInitialized(QueryResultPbEntity.Result.class, QueryResultPbEntity.Result.Builder.class);
    }
    
    private Builder() { maybeForceBuilderInitialization(); }
    
    private Builder(GeneratedMessage.BuilderParent parent)
    {
      super(parent);
      maybeForceBuilderInitialization();
    }
    
    private void maybeForceBuilderInitialization()
    {
      if (QueryResultPbEntity.Result.alwaysUseFieldBuilders)
      {
        getBaseresultFieldBuilder();
        getExpendResultFieldBuilder();
      }
    }
    
    private static Builder create()
    {
      return new Builder();
    }
    
    public Builder clear()
    {
      super.clear();
      if (this.baseresultBuilder_ == null) {
        this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
      } else {
        this.baseresultBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFFE;
      this.successPromt_ = "";
      this.bitField0_ &= 0xFFFFFFFD;
      this.successJump_ = "";
      this.bitField0_ &= 0xFFFFFFFB;
      this.remark_ = "";
      this.bitField0_ &= 0xFFFFFFF7;
      this.icon_ = "";
      this.bitField0_ &= 0xFFFFFFEF;
      this.type_ = "";
      this.bitField0_ &= 0xFFFFFFDF;
      this.ext1_ = "";
      this.bitField0_ &= 0xFFFFFFBF;
      this.ext2_ = "";
      this.bitField0_ &= 0xFFFFFF7F;
      this.successStatus_ = "";
      this.bitField0_ &= 0xFFFFFEFF;
      if (this.expendResultBuilder_ == null) {
        this.expendResult_ = ExpendPayPbEntity.Result.getDefaultInstance();
      } else
        this.expendResultBuilder_.clear();
      this.bitField0_ &= 0xFFFFFDFF;
      this.discountAmount_ = "";
      this.bitField0_ &= 0xFFFFFBFF;
      this.origAmount_ = "";
      this.bitField0_ &= 0xFFFFF7FF;
      return this;
    }
    
    public Builder clone()
    {
      return create().mergeFrom(buildPartial());
    }
    
    public Descriptors.Descriptor getDescriptorForType()
    {
      return QueryResultPbEntity.internal_static_QueryResult_Result_descriptor;
    }
    
    public QueryResultPbEntity.Result getDefaultInstanceForType()
    {
      return QueryResultPbEntity.Result.getDefaultInstance();
    }
    
    public QueryResultPbEntity.Result build()
    {
      QueryResultPbEntity.Result result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    public QueryResultPbEntity.Result buildPartial()
    {
      QueryResultPbEntity.Result result = new QueryResultPbEntity.Result(this);
      int from_bitField0_ = this.bitField0_;
      int to_bitField0_ = 0;
      if ((from_bitField0_ & 0x1) == 1) {
        to_bitField0_ |= 1;
      }
      if (this.baseresultBuilder_ == null) {
        result.baseresult_ = this.baseresult_;
      } else {
        result.baseresult_ = ((BaseResultEntity.BaseResult)this.baseresultBuilder_.build());
      }
      if ((from_bitField0_ & 0x2) == 2) {
        to_bitField0_ |= 2;
      }
      result.successPromt_ = this.successPromt_;
      if ((from_bitField0_ & 0x4) == 4) {
        to_bitField0_ |= 4;
      }
      result.successJump_ = this.successJump_;
      if ((from_bitField0_ & 0x8) == 8) {
        to_bitField0_ |= 8;
      }
      result.remark_ = this.remark_;
      if ((from_bitField0_ & 0x10) == 16) {
        to_bitField0_ |= 16;
      }
      result.icon_ = this.icon_;
      if ((from_bitField0_ & 0x20) == 32) {
        to_bitField0_ |= 32;
      }
      result.type_ = this.type_;
      if ((from_bitField0_ & 0x40) == 64) {
        to_bitField0_ |= 64;
      }
      result.ext1_ = this.ext1_;
      if ((from_bitField0_ & 0x80) == 128) {
        to_bitField0_ |= 128;
      }
      result.ext2_ = this.ext2_;
      if ((from_bitField0_ & 0x100) == 256) {
        to_bitField0_ |= 256;
      }
      result.successStatus_ = this.successStatus_;
      if ((from_bitField0_ & 0x200) == 512) {
        to_bitField0_ |= 512;
      }
      if (this.expendResultBuilder_ == null) {
        result.expendResult_ = this.expendResult_;
      } else {
        result.expendResult_ = ((ExpendPayPbEntity.Result)this.expendResultBuilder_.build());
      }
      if ((from_bitField0_ & 0x400) == 1024) {
        to_bitField0_ |= 1024;
      }
      result.discountAmount_ = this.discountAmount_;
      if ((from_bitField0_ & 0x800) == 2048) {
        to_bitField0_ |= 2048;
      }
      result.origAmount_ = this.origAmount_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }
    
    public Builder mergeFrom(Message other)
    {
      if ((other instanceof QueryResultPbEntity.Result)) {
        return mergeFrom((QueryResultPbEntity.Result)other);
      }
      super.mergeFrom(other);
      return this;
    }
    
    public Builder mergeFrom(QueryResultPbEntity.Result other)
    {
      if (other == QueryResultPbEntity.Result.getDefaultInstance()) {
        return this;
      }
      if (other.hasBaseresult()) {
        mergeBaseresult(other.getBaseresult());
      }
      if (other.hasSuccessPromt())
      {
        this.bitField0_ |= 2;
        this.successPromt_ = other.successPromt_;
        onChanged();
      }
      if (other.hasSuccessJump())
      {
        this.bitField0_ |= 4;
        this.successJump_ = other.successJump_;
        onChanged();
      }
      if (other.hasRemark())
      {
        this.bitField0_ |= 8;
        this.remark_ = other.remark_;
        onChanged();
      }
      if (other.hasIcon())
      {
        this.bitField0_ |= 16;
        this.icon_ = other.icon_;
        onChanged();
      }
      if (other.hasType())
      {
        this.bitField0_ |= 32;
        this.type_ = other.type_;
        onChanged();
      }
      if (other.hasExt1())
      {
        this.bitField0_ |= 64;
        this.ext1_ = other.ext1_;
        onChanged();
      }
      if (other.hasExt2())
      {
        this.bitField0_ |= 128;
        this.ext2_ = other.ext2_;
        onChanged();
      }
      if (other.hasSuccessStatus())
      {
        this.bitField0_ |= 256;
        this.successStatus_ = other.successStatus_;
        onChanged();
      }
      if (other.hasExpendResult()) {
        mergeExpendResult(other.getExpendResult());
      }
      if (other.hasDiscountAmount())
      {
        this.bitField0_ |= 1024;
        this.discountAmount_ = other.discountAmount_;
        onChanged();
      }
      if (other.hasOrigAmount())
      {
        this.bitField0_ |= 2048;
        this.origAmount_ = other.origAmount_;
        onChanged();
      }
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }
    
    public final boolean isInitialized()
    {
      if (!hasBaseresult()) {
        return false;
      }
      if (!getBaseresult().isInitialized()) {
        return false;
      }
      if ((hasExpendResult()) && (!getExpendResult().isInitialized())) {
        return false;
      }
      return true;
    }
    
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    
      throws IOException
    {
      QueryResultPbEntity.Result parsedMessage = null;
      try {
        parsedMessage = (QueryResultPbEntity.Result)QueryResultPbEntity.Result.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (QueryResultPbEntity.Result)e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    
    public boolean hasBaseresult()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public BaseResultEntity.BaseResult getBaseresult()
    {
      if (this.baseresultBuilder_ == null) {
        return this.baseresult_;
      }
      return (BaseResultEntity.BaseResult)this.baseresultBuilder_.getMessage();
    }
    
    public Builder setBaseresult(BaseResultEntity.BaseResult value)
    {
      if (this.baseresultBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.baseresult_ = value;
        onChanged();
      } else {
        this.baseresultBuilder_.setMessage(value);
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder setBaseresult(BaseResultEntity.BaseResult.Builder builderForValue)
    {
      if (this.baseresultBuilder_ == null) {
        this.baseresult_ = builderForValue.build();
        onChanged();
      } else {
        this.baseresultBuilder_.setMessage(builderForValue.build());
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder mergeBaseresult(BaseResultEntity.BaseResult value)
    {
      if (this.baseresultBuilder_ == null) {
        if (((this.bitField0_ & 0x1) == 1) && (this.baseresult_ != BaseResultEntity.BaseResult.getDefaultInstance())) {
          this.baseresult_ = BaseResultEntity.BaseResult.newBuilder(this.baseresult_).mergeFrom(value).buildPartial();
        } else {
          this.baseresult_ = value;
        }
        onChanged();
      } else {
        this.baseresultBuilder_.mergeFrom(value);
      }
      this.bitField0_ |= 1;
      return this;
    }
    
    public Builder clearBaseresult()
    {
      if (this.baseresultBuilder_ == null) {
        this.baseresult_ = BaseResultEntity.BaseResult.getDefaultInstance();
        onChanged();
      } else {
        this.baseresultBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFFE;
      return this;
    }
    
    public BaseResultEntity.BaseResult.Builder getBaseresultBuilder()
    {
      this.bitField0_ |= 1;
      onChanged();
      return (BaseResultEntity.BaseResult.Builder)getBaseresultFieldBuilder().getBuilder();
    }
    
    public BaseResultEntity.BaseResultOrBuilder getBaseresultOrBuilder()
    {
      if (this.baseresultBuilder_ != null) {
        return (BaseResultEntity.BaseResultOrBuilder)this.baseresultBuilder_.getMessageOrBuilder();
      }
      return this.baseresult_;
    }
    
    private SingleFieldBuilder<BaseResultEntity.BaseResult, BaseResultEntity.BaseResult.Builder, BaseResultEntity.BaseResultOrBuilder> getBaseresultFieldBuilder()
    {
      if (this.baseresultBuilder_ == null)
      {
        this.baseresultBuilder_ = new SingleFieldBuilder(this.baseresult_, getParentForChildren(), isClean());
        this.baseresult_ = null;
      }
      return this.baseresultBuilder_;
    }
    
    public boolean hasSuccessPromt()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public String getSuccessPromt()
    {
      Object ref = this.successPromt_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.successPromt_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getSuccessPromtBytes()
    {
      Object ref = this.successPromt_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.successPromt_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setSuccessPromt(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2;
      this.successPromt_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearSuccessPromt()
    {
      this.bitField0_ &= 0xFFFFFFFD;
      this.successPromt_ = QueryResultPbEntity.Result.getDefaultInstance().getSuccessPromt();
      onChanged();
      return this;
    }
    
    public Builder setSuccessPromtBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2;
      this.successPromt_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasSuccessJump()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    public String getSuccessJump()
    {
      Object ref = this.successJump_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.successJump_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getSuccessJumpBytes()
    {
      Object ref = this.successJump_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.successJump_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setSuccessJump(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 4;
      this.successJump_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearSuccessJump()
    {
      this.bitField0_ &= 0xFFFFFFFB;
      this.successJump_ = QueryResultPbEntity.Result.getDefaultInstance().getSuccessJump();
      onChanged();
      return this;
    }
    
    public Builder setSuccessJumpBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 4;
      this.successJump_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasRemark()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public String getRemark()
    {
      Object ref = this.remark_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.remark_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getRemarkBytes()
    {
      Object ref = this.remark_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.remark_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setRemark(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 8;
      this.remark_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearRemark()
    {
      this.bitField0_ &= 0xFFFFFFF7;
      this.remark_ = QueryResultPbEntity.Result.getDefaultInstance().getRemark();
      onChanged();
      return this;
    }
    
    public Builder setRemarkBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 8;
      this.remark_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasIcon()
    {
      return (this.bitField0_ & 0x10) == 16;
    }
    
    public String getIcon()
    {
      Object ref = this.icon_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.icon_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getIconBytes()
    {
      Object ref = this.icon_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.icon_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setIcon(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 16;
      this.icon_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearIcon()
    {
      this.bitField0_ &= 0xFFFFFFEF;
      this.icon_ = QueryResultPbEntity.Result.getDefaultInstance().getIcon();
      onChanged();
      return this;
    }
    
    public Builder setIconBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 16;
      this.icon_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasType()
    {
      return (this.bitField0_ & 0x20) == 32;
    }
    
    public String getType()
    {
      Object ref = this.type_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.type_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getTypeBytes()
    {
      Object ref = this.type_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.type_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setType(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 32;
      this.type_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearType()
    {
      this.bitField0_ &= 0xFFFFFFDF;
      this.type_ = QueryResultPbEntity.Result.getDefaultInstance().getType();
      onChanged();
      return this;
    }
    
    public Builder setTypeBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 32;
      this.type_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasExt1()
    {
      return (this.bitField0_ & 0x40) == 64;
    }
    
    public String getExt1()
    {
      Object ref = this.ext1_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.ext1_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getExt1Bytes()
    {
      Object ref = this.ext1_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.ext1_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setExt1(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 64;
      this.ext1_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearExt1()
    {
      this.bitField0_ &= 0xFFFFFFBF;
      this.ext1_ = QueryResultPbEntity.Result.getDefaultInstance().getExt1();
      onChanged();
      return this;
    }
    
    public Builder setExt1Bytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 64;
      this.ext1_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasExt2()
    {
      return (this.bitField0_ & 0x80) == 128;
    }
    
    public String getExt2()
    {
      Object ref = this.ext2_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.ext2_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getExt2Bytes()
    {
      Object ref = this.ext2_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.ext2_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setExt2(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 128;
      this.ext2_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearExt2()
    {
      this.bitField0_ &= 0xFFFFFF7F;
      this.ext2_ = QueryResultPbEntity.Result.getDefaultInstance().getExt2();
      onChanged();
      return this;
    }
    
    public Builder setExt2Bytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 128;
      this.ext2_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasSuccessStatus()
    {
      return (this.bitField0_ & 0x100) == 256;
    }
    
    public String getSuccessStatus()
    {
      Object ref = this.successStatus_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.successStatus_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getSuccessStatusBytes()
    {
      Object ref = this.successStatus_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.successStatus_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setSuccessStatus(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 256;
      this.successStatus_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearSuccessStatus()
    {
      this.bitField0_ &= 0xFFFFFEFF;
      this.successStatus_ = QueryResultPbEntity.Result.getDefaultInstance().getSuccessStatus();
      onChanged();
      return this;
    }
    
    public Builder setSuccessStatusBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 256;
      this.successStatus_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasExpendResult()
    {
      return (this.bitField0_ & 0x200) == 512;
    }
    
    public ExpendPayPbEntity.Result getExpendResult()
    {
      if (this.expendResultBuilder_ == null) {
        return this.expendResult_;
      }
      return (ExpendPayPbEntity.Result)this.expendResultBuilder_.getMessage();
    }
    
    public Builder setExpendResult(ExpendPayPbEntity.Result value)
    {
      if (this.expendResultBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.expendResult_ = value;
        onChanged();
      } else {
        this.expendResultBuilder_.setMessage(value);
      }
      this.bitField0_ |= 512;
      return this;
    }
    
    public Builder setExpendResult(ExpendPayPbEntity.Result.Builder builderForValue)
    {
      if (this.expendResultBuilder_ == null) {
        this.expendResult_ = builderForValue.build();
        onChanged();
      } else {
        this.expendResultBuilder_.setMessage(builderForValue.build());
      }
      this.bitField0_ |= 512;
      return this;
    }
    
    public Builder mergeExpendResult(ExpendPayPbEntity.Result value)
    {
      if (this.expendResultBuilder_ == null) {
        if (((this.bitField0_ & 0x200) == 512) && (this.expendResult_ != ExpendPayPbEntity.Result.getDefaultInstance())) {
          this.expendResult_ = ExpendPayPbEntity.Result.newBuilder(this.expendResult_).mergeFrom(value).buildPartial();
        } else {
          this.expendResult_ = value;
        }
        onChanged();
      } else {
        this.expendResultBuilder_.mergeFrom(value);
      }
      this.bitField0_ |= 512;
      return this;
    }
    
    public Builder clearExpendResult()
    {
      if (this.expendResultBuilder_ == null) {
        this.expendResult_ = ExpendPayPbEntity.Result.getDefaultInstance();
        onChanged();
      } else {
        this.expendResultBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFDFF;
      return this;
    }
    
    public ExpendPayPbEntity.Result.Builder getExpendResultBuilder()
    {
      this.bitField0_ |= 512;
      onChanged();
      return (ExpendPayPbEntity.Result.Builder)getExpendResultFieldBuilder().getBuilder();
    }
    
    public ExpendPayPbEntity.ResultOrBuilder getExpendResultOrBuilder()
    {
      if (this.expendResultBuilder_ != null) {
        return (ExpendPayPbEntity.ResultOrBuilder)this.expendResultBuilder_.getMessageOrBuilder();
      }
      return this.expendResult_;
    }
    
    private SingleFieldBuilder<ExpendPayPbEntity.Result, ExpendPayPbEntity.Result.Builder, ExpendPayPbEntity.ResultOrBuilder> getExpendResultFieldBuilder()
    {
      if (this.expendResultBuilder_ == null)
      {
        this.expendResultBuilder_ = new SingleFieldBuilder(this.expendResult_, getParentForChildren(), isClean());
        this.expendResult_ = null;
      }
      return this.expendResultBuilder_;
    }
    
    public boolean hasDiscountAmount()
    {
      return (this.bitField0_ & 0x400) == 1024;
    }
    
    public String getDiscountAmount()
    {
      Object ref = this.discountAmount_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.discountAmount_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getDiscountAmountBytes()
    {
      Object ref = this.discountAmount_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.discountAmount_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setDiscountAmount(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 1024;
      this.discountAmount_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearDiscountAmount()
    {
      this.bitField0_ &= 0xFFFFFBFF;
      this.discountAmount_ = QueryResultPbEntity.Result.getDefaultInstance().getDiscountAmount();
      onChanged();
      return this;
    }
    
    public Builder setDiscountAmountBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 1024;
      this.discountAmount_ = value;
      onChanged();
      return this;
    }
    
    public boolean hasOrigAmount()
    {
      return (this.bitField0_ & 0x800) == 2048;
    }
    
    public String getOrigAmount()
    {
      Object ref = this.origAmount_;
      if (!(ref instanceof String))
      {
        String s = ((ByteString)ref).toStringUtf8();
        this.origAmount_ = s;
        return s;
      }
      return (String)ref;
    }
    
    public ByteString getOrigAmountBytes()
    {
      Object ref = this.origAmount_;
      if ((ref instanceof String))
      {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.origAmount_ = b;
        return b;
      }
      return (ByteString)ref;
    }
    
    public Builder setOrigAmount(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2048;
      this.origAmount_ = value;
      onChanged();
      return this;
    }
    
    public Builder clearOrigAmount()
    {
      this.bitField0_ &= 0xFFFFF7FF;
      this.origAmount_ = QueryResultPbEntity.Result.getDefaultInstance().getOrigAmount();
      onChanged();
      return this;
    }
    
    public Builder setOrigAmountBytes(ByteString value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.bitField0_ |= 2048;
      this.origAmount_ = value;
      onChanged();
      return this;
    }
  }
}


static Descriptors.Descriptor internal_static_QueryResult_Request_descriptor;
static GeneratedMessage.FieldAccessorTable internal_static_QueryResult_Request_fieldAccessorTable;
static Descriptors.Descriptor internal_static_QueryResult_Result_descriptor;
static GeneratedMessage.FieldAccessorTable internal_static_QueryResult_Result_fieldAccessorTable;
static Descriptors.FileDescriptor descriptor;

public static Descriptors.FileDescriptor getDescriptor()
{
  return descriptor;
}

public static void registerAllExtensions(ExtensionRegistry registry) {}

static
{
  String[] descriptorData = { "\n\u0013QueryResultPb.proto\u0012\u000bQueryResult\u001a\u0010BaseResult.proto\u001a\u0010BaseHeader.proto\u001a\u0011ExpendPayPb.proto\"\u00af\u0001\n\u0007Request\u0012&\n\u0006header\u0018\u0001 \u0002(\u000b2\u0016.BaseHeader.BaseHeader\u0012\u0014\n\fpayrequestid\u0018\u0002 \u0002(\t\u0012\u0014\n\fpartnerorder\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0004 \u0001(\t\u0012)\n\rexpendRequest\u0018\u0005 \u0001(\u000b2\u0012.ExpendPay.request\u0012\u0014\n\fisNeedExpend\u0018\u0006 \u0001(\t\"\u0093\u0002\n\u0006Result\u0012*\n\nbaseresult\u0018\u0001 \u0002(\u000b2\u0016.BaseResult.BaseResult\u0012\u0014\n\fsuccessPromt\u0018\u0002 \u0001(\t\u0012\u0013\n\u000bsuccessJump\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006remark\u0018\u0004 \u0001(\t\u0012\f\n\u0004icon\u0018\u0005 \u0001(\t\u0012\f\n\u0004t",
      "ype\u0018\u0006 \u0001(\t\u0012\f\n\u0004ext1\u0018\u0007 \u0001(\t\u0012\f\n\u0004ext2\u0018\b \u0001(\t\u0012\u0015\n\rsuccessStatus\u0018\t \u0001(\t\u0012'\n\fexpendResult\u0018\n \u0001(\u000b2\u0011.ExpendPay.Result\u0012\u0016\n\u000ediscountAmount\u0018\u000b \u0001(\t\u0012\u0012\n\norigAmount\u0018\f \u0001(\tB(\n\u0011com.nearme.pluginB\u0013QueryResultPbEntity" };
  
  Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
  {
    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
    {
      QueryResultPbEntity.descriptor = root;
      
      internal_static_QueryResult_Request_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
      
      internal_static_QueryResult_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_QueryResult_Request_descriptor, new String[] { "Header", "Payrequestid", "Partnerorder", "Version", "ExpendRequest", "IsNeedExpend" });
      
      internal_static_QueryResult_Result_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
      
      internal_static_QueryResult_Result_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_QueryResult_Result_descriptor, new String[] { "Baseresult", "SuccessPromt", "SuccessJump", "Remark", "Icon", "Type", "Ext1", "Ext2", "SuccessStatus", "ExpendResult", "DiscountAmount", "OrigAmount" });
      return null;
    }
  };
  Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { BaseResultEntity.getDescriptor(), BaseHeaderEntity.getDescriptor(), ExpendPayPbEntity.getDescriptor() }, assigner);
}
}
