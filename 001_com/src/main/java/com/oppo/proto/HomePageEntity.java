/*
 * Wire protobuf message pairing a HomePageRequest at tag 1 with a HomePageResponse at tag 2, both
 * optional. The builder performs no checks. The adapter sizes, writes and reads each part by
 * delegating to that type's own ADAPTER, so a nested request in turn carries its BaseHeaderEntity.
 * Unknown tags are kept as raw bytes and written back after the known ones.
 */
package com.oppo.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class HomePageEntity extends Message<HomePageEntity, HomePageEntity.HomePageEntityBuilder> {
  public static final ProtoAdapter<HomePageEntity> ADAPTER = new HomePageEntityAdapter();

  private static final long serialVersionUID = 0L;

  public final HomePageRequest request;

  public final HomePageResponse response;

  /**
   * This is the only constructor; unlike BaseHeaderEntity there is no overload without
   * unknownFields, so callers always supply the unknown bytes.
   */
  public HomePageEntity(HomePageRequest request, HomePageResponse response, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.request = request;
    this.response = response;
  }

  @Override
  public HomePageEntityBuilder newBuilder() {
    HomePageEntityBuilder builder = new HomePageEntityBuilder();
    builder.request = request;
    builder.response = response;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HomePageEntity)) return false;
    HomePageEntity that = (HomePageEntity) other;
    // Nested messages are compared with their own equals, which also compares unknown bytes at
    // each level.
    return com.squareup.wire.internal.Internal.equals(unknownFields(), that.unknownFields())
        && com.squareup.wire.internal.Internal.equals(request, that.request)
        && com.squareup.wire.internal.Internal.equals(response, that.response);
  }

  @Override
  public int hashCode() {
    // Cached in the field inherited from Message, and a result of 0 is treated as uncomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (request != null ? request.hashCode() : 0);
      result = result * 37 + (response != null ? response.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (request != null) builder.append(", request=").append(request);
    if (response != null) builder.append(", response=").append(response);
    // Replacing the leading ", " yields, for example, "HomePageEntity{request=...}". With neither
    // part set it yields "HomePageEntity{}".
    return builder.replace(0, 2, "HomePageEntity{").append('}').toString();
  }

  public static final class HomePageEntityBuilder extends Message.Builder<HomePageEntity, HomePageEntityBuilder> {
    public HomePageRequest request;

    public HomePageResponse response;

    public HomePageEntityBuilder setRequest(HomePageRequest request) {
      this.request = request;
      return this;
    }

    public HomePageEntityBuilder setResponse(HomePageResponse response) {
      this.response = response;
      return this;
    }

    @Override
    public HomePageEntity build() {
      // No required-field check is made: either part may be null, and a decoded message missing
      // both is still built.
      return new HomePageEntity(request, response, buildUnknownFields());
    }
  }

  private static final class HomePageEntityAdapter extends ProtoAdapter<HomePageEntity> {
    HomePageEntityAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, HomePageEntity.class);
    }

    @Override
    public int encodedSize(HomePageEntity value) {
      // Each nested size comes from encodedSizeWithTag, which includes the tag and the length
      // prefix. This must stay in step with encode.
      return (value.request != null ? HomePageRequest.ADAPTER.encodedSizeWithTag(1, value.request) : 0)
          + (value.response != null ? HomePageResponse.ADAPTER.encodedSizeWithTag(2, value.response) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HomePageEntity value) throws IOException {
      if (value.request != null) HomePageRequest.ADAPTER.encodeWithTag(writer, 1, value.request);
      if (value.response != null) HomePageResponse.ADAPTER.encodeWithTag(writer, 2, value.response);
      // Unknown bytes go last, matching the final term of encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HomePageEntity decode(ProtoReader reader) throws IOException {
      HomePageEntityBuilder builder = new HomePageEntityBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          // Decoding the request runs HomePageRequest's build(), so a nested request missing its
          // header or token makes this whole decode throw.
          case 1:  builder.setRequest(HomePageRequest.ADAPTER.decode(reader)); break;
          case 2:  builder.setResponse(HomePageResponse.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Closes the message with the token from beginMessage before building.
      return builder.build();
    }
  }
}
