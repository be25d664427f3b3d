/*
 * Wire protobuf message for a home-page request: a required BaseHeaderEntity at tag 1, a required
 * token string at tag 2 and an optional order string at tag 3. The builder's build() rejects a
 * missing header or token, and the adapter's decode ends in that same check. The header is sized,
 * written and read by BaseHeaderEntity.ADAPTER, so the header's own required fields are enforced
 * when a request is decoded.
 */
package com.oppo.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class HomePageRequest extends Message<HomePageRequest, HomePageRequest.HomePageRequestBuilder> {
  public static final ProtoAdapter<HomePageRequest> ADAPTER = new HomePageRequestAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * baseHeaderEntity是数据体公共头
   */
  public final BaseHeaderEntity baseHeaderEntity;

  /**
   * Tag 2. It is required by build() and written without a null check.
   */
  public final String token;

  /**
   * Tag 3, optional, and left out of the encoding when null.
   */
  public final String order;

  /**
   * Accepts nulls for the required header and token. Only the builder checks them, while
   * encodedSize and encode use both unconditionally.
   */
  public HomePageRequest(BaseHeaderEntity baseHeaderEntity, String token, String order, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.baseHeaderEntity = baseHeaderEntity;
    this.token = token;
    this.order = order;
  }

  @Override
  public HomePageRequestBuilder newBuilder() {
    HomePageRequestBuilder builder = new HomePageRequestBuilder();
    builder.baseHeaderEntity = baseHeaderEntity;
    builder.token = token;
    builder.order = order;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HomePageRequest)) return false;
    HomePageRequest that = (HomePageRequest) other;
    return com.squareup.wire.internal.Internal.equals(unknownFields(), that.unknownFields())
        && com.squareup.wire.internal.Internal.equals(baseHeaderEntity, that.baseHeaderEntity)
        && com.squareup.wire.internal.Internal.equals(token, that.token)
        && com.squareup.wire.internal.Internal.equals(order, that.order);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field. The header contributes its own cached hash, and 0 is
    // treated as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (baseHeaderEntity != null ? baseHeaderEntity.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (baseHeaderEntity != null) builder.append(", baseHeaderEntity=").append(baseHeaderEntity);
    if (token != null) builder.append(", token=").append(token);
    if (order != null) builder.append(", order=").append(order);
    // With only token "t" set, ", token=t" becomes "HomePageRequest{token=t}". The header prints
    // through its own toString.
    return builder.replace(0, 2, "HomePageRequest{").append('}').toString();
  }

  public static final class HomePageRequestBuilder extends Message.Builder<HomePageRequest, HomePageRequestBuilder> {
    public BaseHeaderEntity baseHeaderEntity;

    public String token;

    public String order;

    /**
     * baseHeaderEntity是数据体公共头
     */
    public HomePageRequestBuilder setBaseHeaderEntity(BaseHeaderEntity baseHeaderEntity) {
      this.baseHeaderEntity = baseHeaderEntity;
      return this;
    }

    public HomePageRequestBuilder setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public HomePageRequest build() {
      // The header and the token must both be set, while order may stay null.
      if (baseHeaderEntity == null
          || token == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(
            baseHeaderEntity, "baseHeaderEntity",
            token, "token");
      }
      return new HomePageRequest(baseHeaderEntity, token, order, super.buildUnknownFields());
    }

    public HomePageRequestBuilder setOrder(String order) {
      this.order = order;
      return this;
    }
  }

  private static final class HomePageRequestAdapter extends ProtoAdapter<HomePageRequest> {
    HomePageRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, HomePageRequest.class);
    }

    @Override
    public int encodedSize(HomePageRequest value) {
      // The header term covers its tag, its length prefix and its bytes from BaseHeaderEntity's
      // encodedSize. A mismatch there or here misframes the request.
      return BaseHeaderEntity.ADAPTER.encodedSizeWithTag(1, value.baseHeaderEntity)
          + STRING.encodedSizeWithTag(2, value.token)
          + (value.order != null ? STRING.encodedSizeWithTag(3, value.order) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HomePageRequest value) throws IOException {
      // Written first and unconditionally, relying on build() having checked that the header is
      // set.
      BaseHeaderEntity.ADAPTER.encodeWithTag(writer, 1, value.baseHeaderEntity);
      STRING.encodeWithTag(writer, 2, value.token);
      if (value.order != null) STRING.encodeWithTag(writer, 3, value.order);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HomePageRequest decode(ProtoReader reader) throws IOException {
      HomePageRequestBuilder builder = new HomePageRequestBuilder();
      // This local token is the reader's nesting marker, not the request's token field, and it
      // must go back to endMessage.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          // Decoding the header calls BaseHeaderEntity's build(). A header missing apppackage,
          // partnercode, version or sdkVer therefore fails here, before this request's own check
          // runs.
          case 1:  builder.setBaseHeaderEntity(BaseHeaderEntity.ADAPTER.decode(reader)); break;
          case 2:  builder.setToken(STRING.decode(reader)); break;
          case 3:  builder.setOrder(STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1 or tag 2 never appeared in the input, naming the missing field.
      return builder.build();
    }
  }
}
