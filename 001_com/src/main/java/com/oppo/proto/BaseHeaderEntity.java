/*
 * Wire protobuf message carrying a shared request header of eleven fields: ten strings plus the
 * Integer sdkVer. Instances are made through BaseHeaderEntityBuilder, whose build() requires
 * apppackage, partnercode, version and sdkVer before it calls the full constructor. The nested
 * adapter writes each set field under its tag (imei 1 through ext 11) and then any unknown bytes.
 * It reads tags back into a fresh builder, which build() validates again. HomePageRequest embeds
 * this message as its field 1, so this message's size and bytes feed into that message's length
 * prefix.
 */
package com.oppo.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class BaseHeaderEntity extends Message<BaseHeaderEntity, BaseHeaderEntity.BaseHeaderEntityBuilder> {
  /**
   * One adapter is shared by every instance. The constructor hands it to Message, and
   * HomePageRequest calls it to size, write and read the embedded header.
   */
  public static final ProtoAdapter<BaseHeaderEntity> ADAPTER = new BaseHeaderEntityAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Default for sdkVer. Neither build() nor decode substitutes it, so a missing sdkVer still makes
   * build() throw.
   */
  public static final Integer DEFAULT_SDK_VER = 0;

  /**
   * 设备IMEI
   */
  public final String imei;

  /**
   * 手机型号
   */
  public final String model;

  /**
   * 网络类型
   */
  public final String apntype;

  /**
   * 应用包名
   */
  public final String apppackage;

  /**
   * 渠道编码
   */
  public final String partnercode;

  /**
   * ip
   */
  public final String ip;

  /**
   * mac地址
   */
  public final String mac;

  /**
   * Optional tag 8. Like the other non-required strings, it is written only when non-null.
   */
  public final String channel;

  /**
   * 版本号
   */
  public final String version;

  /**
   * sdk当前版本号
   */
  public final Integer sdkVer;

  /**
   * 扩展字段
   */
  public final String ext;

  public BaseHeaderEntity(String imei, String model, String apntype, String apppackage,
      String partnercode, String ip, String mac, String channel, String version, Integer sdkVer,
      String ext) {
    // Carries no unknown bytes, so encoding writes only the known fields that are set.
    this(imei, model, apntype, apppackage, partnercode, ip, mac, channel, version, sdkVer, ext, ByteString.EMPTY);
  }

  public BaseHeaderEntity(String imei, String model, String apntype, String apppackage,
      String partnercode, String ip, String mac, String channel, String version, Integer sdkVer,
      String ext, ByteString unknownFields) {
    // Unlike build(), this constructor accepts nulls for the four required fields. The adapter
    // writes those four without null checks, so the builder is the path that guarantees they are
    // present before encoding.
    super(ADAPTER, unknownFields);
    this.imei = imei;
    this.model = model;
    this.apntype = apntype;
    this.apppackage = apppackage;
    this.partnercode = partnercode;
    this.ip = ip;
    this.mac = mac;
    this.channel = channel;
    this.version = version;
    this.sdkVer = sdkVer;
    this.ext = ext;
  }


  @Override
  public BaseHeaderEntityBuilder newBuilder() {
    // Copies every field and the retained unknown bytes, so editing a copy and rebuilding keeps
    // tags this class does not read.
    BaseHeaderEntityBuilder builder = new BaseHeaderEntityBuilder();
    builder.imei = imei;
    builder.model = model;
    builder.apntype = apntype;
    builder.apppackage = apppackage;
    builder.partnercode = partnercode;
    builder.ip = ip;
    builder.mac = mac;
    builder.channel = channel;
    builder.version = version;
    builder.sdkVer = sdkVer;
    builder.ext = ext;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields take part in equality: two headers with identical known fields but different
    // unknown bytes are not equal.
    if (other == this) return true;
    if (!(other instanceof BaseHeaderEntity)) return false;
    BaseHeaderEntity that = (BaseHeaderEntity) other;
    return com.squareup.wire.internal.Internal.equals(unknownFields(), that.unknownFields())
        && com.squareup.wire.internal.Internal.equals(imei, that.imei)
        && com.squareup.wire.internal.Internal.equals(model, that.model)
        && com.squareup.wire.internal.Internal.equals(apntype, that.apntype)
        && com.squareup.wire.internal.Internal.equals(apppackage, that.apppackage)
        && com.squareup.wire.internal.Internal.equals(partnercode, that.partnercode)
        && com.squareup.wire.internal.Internal.equals(ip, that.ip)
        && com.squareup.wire.internal.Internal.equals(mac, that.mac)
        && com.squareup.wire.internal.Internal.equals(channel, that.channel)
        && com.squareup.wire.internal.Internal.equals(version, that.version)
        && com.squareup.wire.internal.Internal.equals(sdkVer, that.sdkVer)
        && com.squareup.wire.internal.Internal.equals(ext, that.ext);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed. A hash
    // that really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, an unknown-bytes hash h and an imei hash i give h*37+i after this step.
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (apntype != null ? apntype.hashCode() : 0);
      result = result * 37 + (apppackage != null ? apppackage.hashCode() : 0);
      result = result * 37 + (partnercode != null ? partnercode.hashCode() : 0);
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (mac != null ? mac.hashCode() : 0);
      result = result * 37 + (channel != null ? channel.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (sdkVer != null ? sdkVer.hashCode() : 0);
      result = result * 37 + (ext != null ? ext.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (imei != null) builder.append(", imei=").append(imei);
    if (model != null) builder.append(", model=").append(model);
    if (apntype != null) builder.append(", apntype=").append(apntype);
    if (apppackage != null) builder.append(", apppackage=").append(apppackage);
    if (partnercode != null) builder.append(", partnercode=").append(partnercode);
    if (ip != null) builder.append(", ip=").append(ip);
    if (mac != null) builder.append(", mac=").append(mac);
    if (channel != null) builder.append(", channel=").append(channel);
    if (version != null) builder.append(", version=").append(version);
    if (sdkVer != null) builder.append(", sdkVer=").append(sdkVer);
    if (ext != null) builder.append(", ext=").append(ext);
    // Every part starts with ", ", and replacing the first two characters turns that leading
    // separator into the class name. For example, ", imei=A, version=1" becomes
    // "BaseHeaderEntity{imei=A, version=1}". With nothing set the builder is empty, replace clamps
    // the end, and the result is "BaseHeaderEntity{}".
    return builder.replace(0, 2, "BaseHeaderEntity{").append('}').toString();
  }

  /**
   * Mutable staging object whose setters return this for chaining. Its fields are public, so
   * newBuilder() and callers can also assign them directly.
   */
  public static final class BaseHeaderEntityBuilder extends Message.Builder<BaseHeaderEntity, BaseHeaderEntityBuilder> {
    /**
     * Tag 1, optional.
     */
    public String imei;

    /**
     * 手机型号
     */
    public String model;

    /**
     * 网络类型
     */
    public String apntype;

    /**
     * 应用包名
     */
    public String apppackage;

    /**
     * 渠道编码
     */
    public String partnercode;

    /**
     * ip
     */
    public String ip;

    /**
     * mac地址
     */
    public String mac;

    public String channel;

    /**
     * 版本号
     */
    public String version;

    /**
     * sdk当前版本号
     */
    public Integer sdkVer;

    /**
     * 扩展字段
     */
    public String ext;

    /**
     * sdk当前版本号
     */
    public BaseHeaderEntityBuilder setSdkVer(Integer sdkVer){
      this.sdkVer = sdkVer;
      return this;
    }

    /**
     * 设备IMEI
     */
    public BaseHeaderEntityBuilder setImei(String imei) {
      this.imei = imei;
      return this;
    }

    @Override
    public BaseHeaderEntity build() {
      // The four fields checked here are exactly those the adapter encodes unconditionally. Adding
      // or removing a required field means changing encodedSize and encode in step.
      if (apppackage == null
          || partnercode == null
          || version == null
          || sdkVer == null) {
        // missingRequiredFields takes value-name pairs and builds an exception naming the null
        // ones. For example, with only version unset it names version.
        throw com.squareup.wire.internal.Internal.missingRequiredFields(
            apppackage, "apppackage",
            partnercode, "partnercode",
            version, "version",
            sdkVer, "sdkVer");
      }
      // buildUnknownFields() turns the bytes gathered by addUnknownField during decode, or copied
      // in newBuilder(), into the message's unknownFields.
      return new BaseHeaderEntity(imei, model, apntype, apppackage, partnercode, ip, mac, channel,
          version, sdkVer, ext,super.buildUnknownFields());
    }

    /**
     * 手机型号
     */
    public BaseHeaderEntityBuilder setModel(String model) {
      this.model = model;
      return this;
    }

    /**
     * 网络类型
     */
    public BaseHeaderEntityBuilder setApntype(String apntype) {
      this.apntype = apntype;
      return this;
    }

    /**
     * 应用包名
     */
    public BaseHeaderEntityBuilder setAppPackage(String apppackage) {
      this.apppackage = apppackage;
      return this;
    }

    /**
     * 渠道编码
     */
    public BaseHeaderEntityBuilder setPartnerCode(String partnercode) {
      this.partnercode = partnercode;
      return this;
    }

    /**
     * ip
     */
    public BaseHeaderEntityBuilder setIp(String ip) {
      this.ip = ip;
      return this;
    }

    /**
     * mac地址
     */
    public BaseHeaderEntityBuilder setMac(String mac) {
      this.mac = mac;
      return this;
    }

    public BaseHeaderEntityBuilder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    /**
     * 版本号
     */
    public BaseHeaderEntityBuilder setVersion(String version) {
      this.version = version;
      return this;
    }

    /**
     * 扩展字段
     */
    public BaseHeaderEntityBuilder setExt(String ext) {
      this.ext = ext;
      return this;
    }

  }

  private static final class BaseHeaderEntityAdapter extends ProtoAdapter<BaseHeaderEntity> {
    BaseHeaderEntityAdapter() {
      // LENGTH_DELIMITED means the message is written as a length-prefixed blob when nested, which
      // is why encodedSize must match encode byte for byte.
      super(FieldEncoding.LENGTH_DELIMITED, BaseHeaderEntity.class);
    }

    @Override
    public int encodedSize(BaseHeaderEntity value) {
      // Mirrors encode exactly: the same fields, tags and null skips, plus the unknown bytes. Any
      // change to one method must be made to the other, or the length prefix in an enclosing
      // HomePageRequest will be wrong.
      return (value.imei != null ? STRING.encodedSizeWithTag(1, value.imei) : 0)
          + (value.model != null ? STRING.encodedSizeWithTag(2, value.model) : 0)
          + (value.apntype != null ? STRING.encodedSizeWithTag(3, value.apntype) : 0)
          + STRING.encodedSizeWithTag(4, value.apppackage)
          + STRING.encodedSizeWithTag(5, value.partnercode)
          + (value.ip != null ? STRING.encodedSizeWithTag(6, value.ip) : 0)
          + (value.mac != null ? STRING.encodedSizeWithTag(7, value.mac) : 0)
          + (value.channel != null ? STRING.encodedSizeWithTag(8, value.channel) : 0)
          + STRING.encodedSizeWithTag(9, value.version)
          + INT32.encodedSizeWithTag(10, value.sdkVer)
          + (value.ext != null ? STRING.encodedSizeWithTag(11, value.ext) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BaseHeaderEntity value) throws IOException {
      if (value.imei != null) STRING.encodeWithTag(writer, 1, value.imei);
      if (value.model != null) STRING.encodeWithTag(writer, 2, value.model);
      if (value.apntype != null) STRING.encodeWithTag(writer, 3, value.apntype);
      // Required fields 4, 5, 9 and 10 are written with no null check, relying on build() having
      // rejected nulls.
      STRING.encodeWithTag(writer, 4, value.apppackage);
      STRING.encodeWithTag(writer, 5, value.partnercode);
      if (value.ip != null) STRING.encodeWithTag(writer, 6, value.ip);
      if (value.mac != null) STRING.encodeWithTag(writer, 7, value.mac);
      if (value.channel != null) STRING.encodeWithTag(writer, 8, value.channel);
      STRING.encodeWithTag(writer, 9, value.version);
      // sdkVer goes out as INT32 under tag 10; unlike the other required fields it is a number,
      // not a string.
      INT32.encodeWithTag(writer, 10, value.sdkVer);
      if (value.ext != null) STRING.encodeWithTag(writer, 11, value.ext);
      // Unknown bytes are appended after the known tags, so tags this class does not read survive
      // a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BaseHeaderEntity decode(ProtoReader reader) throws IOException {
      BaseHeaderEntityBuilder builder = new BaseHeaderEntityBuilder();
      // beginMessage returns a token marking this message's bounds, and endMessage must receive
      // that same token after the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the later value
      // overwrites the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1:  builder.setImei(STRING.decode(reader)); break;
          case 2:  builder.setModel(STRING.decode(reader)); break;
          case 3:  builder.setApntype(STRING.decode(reader)); break;
          case 4:  builder.setAppPackage(STRING.decode(reader)); break;
          case 5:  builder.setPartnerCode(STRING.decode(reader)); break;
          case 6:  builder.setIp(STRING.decode(reader)); break;
          case 7:  builder.setMac(STRING.decode(reader)); break;
          case 8:  builder.setChannel(STRING.decode(reader)); break;
          case 9:  builder.setVersion(STRING.decode(reader)); break;
          case 10:  builder.setSdkVer(INT32.decode(reader)); break;
          case 11:  builder.setExt(STRING.decode(reader)); break;
          // Tags other than 1 to 11 are read raw according to their wire encoding and kept on the
          // builder instead of being dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() runs the same required-field check, so input lacking tag 4, 5, 9 or 10 makes
      // decode throw rather than return a partial header.
      return builder.build();
    }
  }
}
