/*
 * Checks the generated home page message classes. A full entity with request, response and both
 * lists encodes and decodes back to an equal value with an equal hash. A response that lacks its
 * required msg is refused both by its builder and by the decoder.
 */
package com.oppo.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class HomePageEntityTest {

    private static HomePageEntity entity() {
        // Every header field is set, so the round trip covers the strings and the integer sdkVer.
        BaseHeaderEntity header = new BaseHeaderEntity.BaseHeaderEntityBuilder()
                .setAppPackage("com.coloros.lifestyle").setPartnerCode("2031").setVersion("1.0").setSdkVer(3)
                .setImei("860000000000001").build();
        HomePageRequest request = new HomePageRequest.HomePageRequestBuilder()
                .setBaseHeaderEntity(header).setToken("token-1").build();
        HomePageResponse.HomePageResponseBuilder response = new HomePageResponse.HomePageResponseBuilder()
                .setCode("0000").setMsg("ok").setTopPic("top.png");
        // The lists are filled through the builder's public fields before build.
        response.bannerList.add(new HomePageResponse.BannerList.BannerListBuilder()
                .setBordNo(1).setUrl("b1.png").setName("banner").setLinkUrl("http://127.0.0.1/b1").build());
        response.serviceList.add(new HomePageResponse.ServiceList.ServiceListBuilder()
                .setSordNo(2).setName("flow").setShowName("流量").build());
        return new HomePageEntity.HomePageEntityBuilder().setRequest(request).setResponse(response.build()).build();
    }

    @Test
    public void entityWithResponseAndListsSurvivesEncodeThenDecode() throws IOException {
        HomePageEntity entity = entity();
        HomePageEntity decoded = HomePageEntity.ADAPTER.decode(HomePageEntity.ADAPTER.encode(entity));
        assertEquals(entity, decoded);
        assertEquals(entity.hashCode(), decoded.hashCode());
        assertEquals(Integer.valueOf(1), decoded.response.bannerList.get(0).bordNo);
        assertEquals("流量", decoded.response.serviceList.get(0).showName);
        assertEquals(Integer.valueOf(3), decoded.request.baseHeaderEntity.sdkVer);
        // newBuilder copies every field, so rebuilding gives an equal entity.
        assertEquals(entity, entity.newBuilder().build());
    }

    @Test
    public void missingRequiredFieldIsRefused() throws IOException {
        try {
            new HomePageResponse.HomePageResponseBuilder().setCode("0000").build();
            fail("a response without msg was built");
        } catch (IllegalStateException expected) {
            // The refusal names the missing field.
            assertTrue(expected.getMessage().contains("msg"));
        }
        // Bytes of a response that lacks its required msg do not decode.
        byte[] partial = HomePageResponse.ADAPTER.encode(new HomePageResponse.HomePageResponseBuilder()
                .setCode("0000").setMsg("ok").build());
        // One key byte and one length byte before the four bytes of 0000 make 6, so the copy ends
        // just before the msg field.
        byte[] withoutMsg = Arrays.copyOf(partial, 6); // tag 1 "0000" only
        try {
            HomePageResponse.ADAPTER.decode(withoutMsg);
            fail("a response without msg was decoded");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("msg"));
        }
    }
}
