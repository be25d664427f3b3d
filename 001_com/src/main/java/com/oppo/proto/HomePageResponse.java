/*
 * Defines an immutable protobuf message on the Wire runtime that carries two required strings
 * (code and msg), seven optional strings, and two repeated nested messages, BannerList and
 * ServiceList, each with its own builder and adapter. Data comes in either through a builder,
 * whose build() checks the required fields and passes its values to the constructor, or through an
 * adapter's decode, which reads tags from a ProtoReader into a fresh builder and then calls
 * build(). Encoding runs the other way: encodedSize and encode walk the fields in tag order, hand
 * the two lists to the nested ADAPTERs and append any unknown fields kept from decoding. Each
 * message caches its hash in the inherited hashCode field, and newBuilder copies every value back
 * into a builder so a changed copy can be made without touching the original.
 */
package com.oppo.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Both ADAPTER.decode and the builder reach instances through the single constructor. Tags 1 and 2
 * are required, while tags 3 to 11 may be absent.
 */
public final class HomePageResponse extends Message<HomePageResponse, HomePageResponse.HomePageResponseBuilder> {
  /**
   * The constructor passes this codec to the Message superclass, which is how every instance finds
   * its encoder. It is created when the class is initialised, before any instance exists.
   */
  public static final ProtoAdapter<HomePageResponse> ADAPTER = new HomePageResponseAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1. build() rejects a null code, and encode writes it without a null check.
   */
  public final String code;

  /**
   * Tag 2. It is required in the same way as code.
   */
  public final String msg;

  /**
   * Fields topPic through consumeUrl use tags 3 to 9 and are optional. Null means absent: encode
   * and encodedSize skip it, hashCode counts it as 0 and toString leaves it out.
   */
  public final String topPic;

  public final String subPic;

  public final String middlePic;

  public final String endTime;

  public final String cardNum;

  public final String consumeNum;

  public final String consumeUrl;

  /**
   * Repeated tag 10. Each element goes on the wire as its own tag-10 entry, and decode appends one
   * element per entry in wire order.
   */
  public final List<BannerList> bannerList;

  /**
   * Repeated tag 11. It follows the same one-entry-per-element rule as bannerList.
   */
  public final List<ServiceList> serviceList;

  /**
   * The constructor checks neither code nor msg, so the required-field check happens only in the
   * builder's build().
   */
  public HomePageResponse(String code, String msg, String topPic, String subPic, String middlePic,
      String endTime, String cardNum, String consumeNum, String consumeUrl,
      List<BannerList> bannerList, List<ServiceList> serviceList, ByteString unknownFields) {
    // The superclass keeps ADAPTER and the unknown bytes; unknownFields() returns those bytes for
    // equals, hashCode and re-encoding.
    super(ADAPTER, unknownFields);
    this.code = code;
    this.msg = msg;
    this.topPic = topPic;
    this.subPic = subPic;
    this.middlePic = middlePic;
    this.endTime = endTime;
    this.cardNum = cardNum;
    this.consumeNum = consumeNum;
    this.consumeUrl = consumeUrl;
    // The lists come from the builder. Each is passed through Internal.immutableCopyOf with its field name
    // before being stored on the immutable message.
    this.bannerList = Internal.immutableCopyOf("bannerlist", bannerList);
    this.serviceList = Internal.immutableCopyOf("servicelist", serviceList);
  }

  /**
   * Copies every field and the unknown bytes into a new builder, so calling build() on it straight
   * away yields a message equal to this one.
   */
  @Override
  public HomePageResponseBuilder newBuilder() {
    HomePageResponseBuilder builder = new HomePageResponseBuilder();
    builder.code = code;
    builder.msg = msg;
    builder.topPic = topPic;
    builder.subPic = subPic;
    builder.middlePic = middlePic;
    builder.endTime = endTime;
    builder.cardNum = cardNum;
    builder.consumeNum = consumeNum;
    builder.consumeUrl = consumeUrl;
    // Internal.copyOf gives the builder lists it can add to, since the message's own lists are
    // immutable.
    builder.bannerList = Internal.copyOf("bannerlist", bannerList);
    builder.serviceList = Internal.copyOf("servicelist", serviceList);
    // Carrying the unknown bytes over means a rebuilt message still writes the tags this code did
    // not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part, so two messages with identical known fields but different
   * unrecognised tags are unequal. The lists are compared element by element, so order matters.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HomePageResponse)) return false;
    HomePageResponse o = (HomePageResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(msg, o.msg)
        && Internal.equals(topPic, o.topPic)
        && Internal.equals(subPic, o.subPic)
        && Internal.equals(middlePic, o.middlePic)
        && Internal.equals(endTime, o.endTime)
        && Internal.equals(cardNum, o.cardNum)
        && Internal.equals(consumeNum, o.consumeNum)
        && Internal.equals(consumeUrl, o.consumeUrl)
        && Internal.equals(bannerList, o.bannerList)
        && Internal.equals(serviceList, o.serviceList);
  }

  /**
   * Mixes the fields in declaration order with multiplier 37, starting from the unknown-field
   * hash. For example, with unknown hash u and code hash c, the first step gives u*37 + c, and
   * each later field multiplies the running total by 37 again. Int overflow simply wraps.
   */
  @Override
  public int hashCode() {
    // hashCode caches the hash; 0 means it has not been computed yet
    int result = hashCode;
    // If the mixed result happens to be exactly 0, the cache never takes it and the hash is
    // recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (topPic != null ? topPic.hashCode() : 0);
      result = result * 37 + (subPic != null ? subPic.hashCode() : 0);
      result = result * 37 + (middlePic != null ? middlePic.hashCode() : 0);
      result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
      result = result * 37 + (cardNum != null ? cardNum.hashCode() : 0);
      result = result * 37 + (consumeNum != null ? consumeNum.hashCode() : 0);
      result = result * 37 + (consumeUrl != null ? consumeUrl.hashCode() : 0);
      // A null list adds 1 where a null string adds 0.
      result = result * 37 + (bannerList != null ? bannerList.hashCode() : 1);
      result = result * 37 + (serviceList != null ? serviceList.hashCode() : 1);
      // Every field is final, so a hash stored once stays valid for the life of the instance.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the non-null fields. Several labels are short forms and are kept as they stand.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (msg != null) builder.append(", msg=").append(msg);
    if (topPic != null) builder.append(", t_p=").append(topPic);
    if (subPic != null) builder.append(", s_p=").append(subPic);
    if (middlePic != null) builder.append(", m_p=").append(middlePic);
    if (endTime != null) builder.append(", e_t=").append(endTime);
    if (cardNum != null) builder.append(", cardnum=").append(cardNum);
    if (consumeNum != null) builder.append(", consumenum=").append(consumeNum);
    if (consumeUrl != null) builder.append(", consumeurl=").append(consumeUrl);
    if (bannerList != null) builder.append(", bannerlist=").append(bannerList);
    if (serviceList != null) builder.append(", servicelist=").append(serviceList);
    // replace(0, 2, ...) swaps the leading ", " of the first entry for the prefix. For example,
    // code "0" and msg "ok" give ", code=0, msg=ok", which becomes "HomePageResponse{code=0,
    // msg=ok}". With every field null the builder is empty, the end index is clamped to 0, and the
    // result is "HomePageResponse{}".
    return builder.replace(0, 2, "HomePageResponse{").append('}').toString();
  }

  /**
   * A stateless codec shared through ADAPTER. encodedSize must count exactly the bytes encode
   * writes, because the length prefix written for this message when it is nested is taken from
   * that size.
   */
  private static final class HomePageResponseAdapter extends ProtoAdapter<HomePageResponse> {
    HomePageResponseAdapter() {
      // LENGTH_DELIMITED makes the message travel as a length-prefixed field whenever it sits
      // inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, HomePageResponse.class);
    }

    @Override
    public int encodedSize(HomePageResponse value) {
      // code and msg are counted unconditionally, matching encode, and each optional string adds 0
      // when null. Each repeated adapter sums one tagged entry per element, so an empty list adds
      // 0. The raw unknown-field bytes count at their stored size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg)
          + (value.topPic != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.topPic) : 0)
          + (value.subPic != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.subPic) : 0)
          + (value.middlePic != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.middlePic) : 0)
          + (value.endTime != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.endTime) : 0)
          + (value.cardNum != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.cardNum) : 0)
          + (value.consumeNum != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.consumeNum) : 0)
          + (value.consumeUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.consumeUrl) : 0)
          + BannerList.ADAPTER.asRepeated().encodedSizeWithTag(10, value.bannerList)
          + ServiceList.ADAPTER.asRepeated().encodedSizeWithTag(11, value.serviceList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HomePageResponse value) throws IOException {
      // Writes the fields in tag order 1 to 11 and the stored unknown bytes last. Any field added
      // here must also be added to encodedSize, or the length prefix will disagree with the bytes
      // written.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      if (value.topPic != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.topPic);
      }
      if (value.subPic != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.subPic);
      }
      if (value.middlePic != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.middlePic);
      }
      if (value.endTime != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.endTime);
      }
      if (value.cardNum != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.cardNum);
      }
      if (value.consumeNum != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.consumeNum);
      }
      if (value.consumeUrl != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.consumeUrl);
      }
      // asRepeated writes each element under tag 10 as a separate length-delimited entry, keeping
      // the list order.
      if (value.bannerList != null) {
        BannerList.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.bannerList);
      }
      if (value.serviceList != null) {
        ServiceList.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.serviceList);
      }
      // Unknown fields go out after all known ones. A decoded message keeps those bytes, but their
      // position relative to the known tags may change on re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tagged fields into a fresh builder until this message ends, then relies on build() to
     * enforce code and msg. A payload without tag 1 or tag 2 therefore fails with the exception
     * that build() throws.
     */
    @Override
    public HomePageResponse decode(ProtoReader reader) throws IOException {
      HomePageResponseBuilder builder = new HomePageResponseBuilder();
      // The token marks this message's bounds. It has to be handed back to endMessage after the
      // loop so the reader returns to the enclosing scope.
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 once this message's bytes are used up. Tags may arrive in any order,
      // and a repeated scalar tag overwrites the earlier value: tag 1 "a" then tag 1 "b" leaves
      // code as "b".
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            builder.setCode(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.setMsg(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.setTopPic(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 4: {
            builder.setSubPic(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 5: {
            builder.setMiddlePic(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 6: {
            builder.setEndTime(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 7: {
            builder.setCardNum(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 8: {
            builder.setConsumeNum(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 9: {
            builder.setConsumeUrl(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 10: {
            // Each tag-10 entry is one whole BannerList, decoded by its own adapter and appended.
            // This works because the builder's constructor already created the list.
            builder.bannerList.add(BannerList.ADAPTER.decode(reader));
            break;
          }
          case 11: {
            builder.serviceList.add(ServiceList.ADAPTER.decode(reader));
            break;
          }
          // An unrecognised tag is read with the raw adapter for its wire encoding and kept as an
          // unknown field instead of being dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }

  /**
   * The fields are public and each setter returns this for chaining. The lists are filled by
   * direct add calls, which is how decode uses them.
   */
  public static final class HomePageResponseBuilder extends Message.Builder<HomePageResponse, HomePageResponseBuilder> {
    public String code;

    public String msg;

    public String topPic;

    public String subPic;

    public String middlePic;

    public String endTime;

    public String cardNum;

    public String consumeNum;

    public String consumeUrl;

    public List<BannerList> bannerList;

    public List<ServiceList> serviceList;

    /**
     * The lists start empty and non-null so decode and callers can add to them without checks.
     */
    public HomePageResponseBuilder() {
      bannerList = Internal.newMutableList();
      serviceList = Internal.newMutableList();
    }

    /**
     * Accepts null; a null code is caught only when build() runs.
     */
    public HomePageResponseBuilder setCode(String code) {
      this.code = code;
      return this;
    }

    public HomePageResponseBuilder setMsg(String msg) {
      this.msg = msg;
      return this;
    }

    public HomePageResponseBuilder setTopPic(String topPic) {
      this.topPic = topPic;
      return this;
    }

    public HomePageResponseBuilder setSubPic(String subPic) {
      this.subPic = subPic;
      return this;
    }

    public HomePageResponseBuilder setMiddlePic(String middlePic) {
      this.middlePic = middlePic;
      return this;
    }

    public HomePageResponseBuilder setEndTime(String endTime) {
      this.endTime = endTime;
      return this;
    }

    public HomePageResponseBuilder setCardNum(String cardNum) {
      this.cardNum = cardNum;
      return this;
    }

    public HomePageResponseBuilder setConsumeNum(String consumeNum) {
      this.consumeNum = consumeNum;
      return this;
    }

    public HomePageResponseBuilder setConsumeUrl(String consumeUrl) {
      this.consumeUrl = consumeUrl;
      return this;
    }

    /**
     * If code or msg is null, Internal.missingRequiredFields builds an exception naming each null
     * one from its value/name pairs. For example, code "0" with a null msg names only "msg".
     * Otherwise every field, the current lists and the collected unknown bytes go to the
     * constructor.
     */
    @Override
    public HomePageResponse build() {
      if (code == null
          || msg == null) {
        throw Internal.missingRequiredFields(code, "code", msg, "msg");
      }
      // buildUnknownFields gathers whatever addUnknownField or addUnknownFields added, including
      // bytes that decode kept for unrecognised tags.
      return new HomePageResponse(code, msg, topPic, subPic, middlePic, endTime, cardNum, consumeNum, consumeUrl, bannerList, serviceList, super.buildUnknownFields());
    }
  }

  /**
   * Nested message used for each tag-10 entry of the response. All four of its fields are
   * optional, so its builder never rejects input.
   */
  public static final class BannerList extends Message<BannerList, BannerList.BannerListBuilder> {
    public static final ProtoAdapter<BannerList> ADAPTER = new BannerListAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Holds 0. The adapter does not apply it, so an absent tag 1 decodes to a null bordNo, and a
     * null bordNo is not written.
     */
    public static final Integer DEFAULT_BORDNO = 0;

    /**
     * INT32 at tag 1. It is boxed so that null can mean absent, which is different from 0.
     */
    public final Integer bordNo;

    public final String url;

    public final String name;

    public final String linkUrl;

    /**
     * Stores the values as given; no field is required.
     */
    public BannerList(Integer bordNo, String url, String name, String linkUrl,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.bordNo = bordNo;
      this.url = url;
      this.name = name;
      this.linkUrl = linkUrl;
    }

    /**
     * Copies all four fields and the unknown bytes, so an immediate build() gives an equal
     * message.
     */
    @Override
    public BannerListBuilder newBuilder() {
      BannerListBuilder builder = new BannerListBuilder();
      builder.bordNo = bordNo;
      builder.url = url;
      builder.name = name;
      builder.linkUrl = linkUrl;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Uses the same scheme as the outer message: unknown bytes first, then each field, where null
     * equals only null.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof BannerList)) return false;
      BannerList o = (BannerList) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(bordNo, o.bordNo)
          && Internal.equals(url, o.url)
          && Internal.equals(name, o.name)
          && Internal.equals(linkUrl, o.linkUrl);
    }

    /**
     * Cached in the inherited hashCode field, as in the outer type. For example, with unknown hash
     * h0 and only bordNo 5 set, the result is (h0*37 + 5)*37*37*37, because each of the three null
     * strings adds 0.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (bordNo != null ? bordNo.hashCode() : 0);
        result = result * 37 + (url != null ? url.hashCode() : 0);
        result = result * 37 + (name != null ? name.hashCode() : 0);
        result = result * 37 + (linkUrl != null ? linkUrl.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * Null fields are omitted and the leading ", " is replaced, so bordNo 2 with name "x" prints
     * as "BannerList{bordno=2, name=x}".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (bordNo != null) builder.append(", bordno=").append(bordNo);
      if (url != null) builder.append(", url=").append(url);
      if (name != null) builder.append(", name=").append(name);
      if (linkUrl != null) builder.append(", linkurl=").append(linkUrl);
      return builder.replace(0, 2, "BannerList{").append('}').toString();
    }

    /**
     * Every field is optional, so build() always succeeds and keeps whatever unknown bytes were
     * added.
     */
    public static final class BannerListBuilder extends Message.Builder<HomePageResponse.BannerList, HomePageResponse.BannerList.BannerListBuilder> {
      public Integer bordNo;

      public String url;

      public String name;

      public String linkUrl;

      public BannerListBuilder() {
      }

      public BannerListBuilder setBordNo(Integer bordNo) {
        this.bordNo = bordNo;
        return this;
      }

      public BannerListBuilder setUrl(String url) {
        this.url = url;
        return this;
      }

      public BannerListBuilder setName(String name) {
        this.name = name;
        return this;
      }

      public BannerListBuilder setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
      }

      @Override
      public HomePageResponse.BannerList build() {
        return new HomePageResponse.BannerList(bordNo, url, name, linkUrl, super.buildUnknownFields());
      }
    }

    /**
     * Mirrors the outer adapter for tags 1 to 4: each field is skipped when null, and unknown
     * bytes are kept on decode and written last on encode.
     */
    private static final class BannerListAdapter extends ProtoAdapter<HomePageResponse.BannerList> {
      BannerListAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, HomePageResponse.BannerList.class);
      }

      @Override
      public int encodedSize(HomePageResponse.BannerList value) {
        // Each null field adds 0. An all-null BannerList with no unknown bytes therefore sizes to
        // 0, yet as an element of bannerList it still takes a tag-10 entry with length zero.
        return (value.bordNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.bordNo) : 0)
            + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) : 0)
            + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) : 0)
            + (value.linkUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.linkUrl) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HomePageResponse.BannerList value) throws IOException {
        if (value.bordNo != null) {
          // INT32 writes a negative number as a ten-byte varint, so a negative bordNo costs far
          // more bytes than a small positive one.
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.bordNo);
        }
        if (value.url != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
        }
        if (value.name != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
        }
        if (value.linkUrl != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 4, value.linkUrl);
        }
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public HomePageResponse.BannerList decode(ProtoReader reader) throws IOException {
        // Fills a fresh builder, where a repeated tag overwrites the earlier value. This builder's
        // build() never throws for absent fields.
        HomePageResponse.BannerList.BannerListBuilder builder = new HomePageResponse.BannerList.BannerListBuilder();
        long token = reader.beginMessage();
        int tag;
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: {
              builder.setBordNo(ProtoAdapter.INT32.decode(reader));
              break;
            }
            case 2: {
              builder.setUrl(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 3: {
              builder.setName(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 4: {
              builder.setLinkUrl(ProtoAdapter.STRING.decode(reader));
              break;
            }
            default: {
              // Unrecognised tags are kept as unknown fields here too, so they survive a decode
              // and re-encode of the entry.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
          }
        }
        // Closing the token ends this nested entry, so the outer loop resumes at the next tag of
        // the response.
        reader.endMessage(token);
        return builder.build();
      }
    }
  }

  /**
   * Nested message used for each tag-11 entry of the response. It has six optional fields at tags
   * 1 to 6 and follows the same rules as BannerList.
   */
  public static final class ServiceList extends Message<ServiceList, ServiceList.ServiceListBuilder> {
    public static final ProtoAdapter<ServiceList> ADAPTER = new ServiceListAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Holds 0. The adapter does not apply it, so an absent tag 1 leaves sordNo null.
     */
    public static final Integer DEFAULT_SORDNO = 0;

    /**
     * INT32 at tag 1. It is boxed so that null means absent rather than 0.
     */
    public final Integer sordNo;

    public final String name;

    public final String showName;

    public final String showDesc;

    public final String icon;

    public final String serviceUrl;

    /**
     * Stores the values as given; none is required.
     */
    public ServiceList(Integer sordNo, String name, String showName, String showDesc, String icon,
        String serviceUrl, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.sordNo = sordNo;
      this.name = name;
      this.showName = showName;
      this.showDesc = showDesc;
      this.icon = icon;
      this.serviceUrl = serviceUrl;
    }

    /**
     * Copies all six fields and the unknown bytes, so an immediate build() gives an equal message.
     */
    @Override
    public ServiceListBuilder newBuilder() {
      ServiceListBuilder builder = new ServiceListBuilder();
      builder.sordNo = sordNo;
      builder.name = name;
      builder.showName = showName;
      builder.showDesc = showDesc;
      builder.icon = icon;
      builder.serviceUrl = serviceUrl;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Compares the unknown bytes first, then each field in declaration order; null equals only
     * null.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ServiceList)) return false;
      ServiceList o = (ServiceList) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(sordNo, o.sordNo)
          && Internal.equals(name, o.name)
          && Internal.equals(showName, o.showName)
          && Internal.equals(showDesc, o.showDesc)
          && Internal.equals(icon, o.icon)
          && Internal.equals(serviceUrl, o.serviceUrl);
    }

    /**
     * Mixes the unknown-field hash and then six fields with multiplier 37, each null field adding
     * 0, and caches the result unless it is 0.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (sordNo != null ? sordNo.hashCode() : 0);
        result = result * 37 + (name != null ? name.hashCode() : 0);
        result = result * 37 + (showName != null ? showName.hashCode() : 0);
        result = result * 37 + (showDesc != null ? showDesc.hashCode() : 0);
        result = result * 37 + (icon != null ? icon.hashCode() : 0);
        result = result * 37 + (serviceUrl != null ? serviceUrl.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * Only the non-null fields appear, so sordNo 1 with icon "a" prints as "ServiceList{sordno=1,
     * icon=a}".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (sordNo != null) builder.append(", sordno=").append(sordNo);
      if (name != null) builder.append(", name=").append(name);
      if (showName != null) builder.append(", showname=").append(showName);
      if (showDesc != null) builder.append(", showdesc=").append(showDesc);
      if (icon != null) builder.append(", icon=").append(icon);
      if (serviceUrl != null) builder.append(", serviceurl=").append(serviceUrl);
      return builder.replace(0, 2, "ServiceList{").append('}').toString();
    }

    /**
     * Every field is optional, so build() always succeeds.
     */
    public static final class ServiceListBuilder extends Message.Builder<HomePageResponse.ServiceList, HomePageResponse.ServiceList.ServiceListBuilder> {
      public Integer sordNo;

      public String name;

      public String showName;

      public String showDesc;

      public String icon;

      public String serviceUrl;

      public ServiceListBuilder() {
      }

      public ServiceListBuilder setSordNo(Integer sordNo) {
        this.sordNo = sordNo;
        return this;
      }

      public ServiceListBuilder setName(String name) {
        this.name = name;
        return this;
      }

      public ServiceListBuilder setShowName(String showName) {
        this.showName = showName;
        return this;
      }

      public ServiceListBuilder setShowDesc(String showDesc) {
        this.showDesc = showDesc;
        return this;
      }

      public ServiceListBuilder setIcon(String icon) {
        this.icon = icon;
        return this;
      }

      public ServiceListBuilder setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
      }

      @Override
      public HomePageResponse.ServiceList build() {
        return new HomePageResponse.ServiceList(sordNo, name, showName, showDesc, icon, serviceUrl, super.buildUnknownFields());
      }
    }

    /**
     * Codec for one tag-11 entry. encodedSize and encode must cover the same fields, since the
     * outer adapter writes this size as the entry's length prefix.
     */
    private static final class ServiceListAdapter extends ProtoAdapter<HomePageResponse.ServiceList> {
      ServiceListAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, HomePageResponse.ServiceList.class);
      }

      @Override
      public int encodedSize(HomePageResponse.ServiceList value) {
        // Each null field adds 0, and the raw unknown bytes are counted last, matching the order
        // encode writes them.
        return (value.sordNo != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.sordNo) : 0)
            + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
            + (value.showName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.showName) : 0)
            + (value.showDesc != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.showDesc) : 0)
            + (value.icon != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.icon) : 0)
            + (value.serviceUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.serviceUrl) : 0)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HomePageResponse.ServiceList value) throws IOException {
        // Writes the present fields in tag order 1 to 6, then the unknown bytes.
        if (value.sordNo != null) {
          ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sordNo);
        }
        if (value.name != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
        }
        if (value.showName != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 3, value.showName);
        }
        if (value.showDesc != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 4, value.showDesc);
        }
        if (value.icon != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 5, value.icon);
        }
        if (value.serviceUrl != null) {
          ProtoAdapter.STRING.encodeWithTag(writer, 6, value.serviceUrl);
        }
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Decodes one entry into a fresh builder, overwriting on any repeated tag, and returns
       * build(), which cannot fail here.
       */
      @Override
      public HomePageResponse.ServiceList decode(ProtoReader reader) throws IOException {
        HomePageResponse.ServiceList.ServiceListBuilder builder = new HomePageResponse.ServiceList.ServiceListBuilder();
        long token = reader.beginMessage();
        int tag;
        // Reads until this entry's length is used up, with nextTag returning -1 at that boundary.
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: {
              builder.setSordNo(ProtoAdapter.INT32.decode(reader));
              break;
            }
            case 2: {
              builder.setName(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 3: {
              builder.setShowName(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 4: {
              builder.setShowDesc(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 5: {
              builder.setIcon(ProtoAdapter.STRING.decode(reader));
              break;
            }
            case 6: {
              builder.setServiceUrl(ProtoAdapter.STRING.decode(reader));
              break;
            }
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
          }
        }
        // Ending with the token from beginMessage checks this entry's bounds before control
        // returns to the outer decode.
        reader.endMessage(token);
        return builder.build();
      }
    }
  }
}
