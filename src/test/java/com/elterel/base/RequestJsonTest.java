/*
 * Checks the JSON that MyRequestParams builds for a request, and a DESedeEncrypt round trip, both
 * under Robolectric.
 */
package com.elterel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elterel.base.encrypt.DESedeEncrypt;
import com.elterel.healthyhelpers.meta.MyRequestParams;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestJsonTest {

    @Test
    public void requestJsonHoldsBodyAndHeadUnderTheOpcode() {
        // The token is set before the params are built, so the request head must carry "t1".
        Session.setSessionToken("t1");
        QryArticles req = new QryArticles();
        req.setCatalog("7");
        MyRequestParams params = new MyRequestParams(req);
        // Page 2 with size 10 must show up in the body as the strings "2" and "10", next to the
        // request's own catalog field.
        params.setCurrentPage(2, 10);

        String json = params.getReqContent();
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        JsonObject body = root.getAsJsonObject("request_body");
        JsonObject head = root.getAsJsonObject("request_head");
        assertEquals("7", body.get("catalog").getAsString());
        assertEquals("2", body.get("pagenum").getAsString());
        assertEquals("10", body.get("pagesize").getAsString());
        // The request's code appears only as the head's process_code, never as a key in the body.
        assertFalse(body.has("qryarticles"));
        assertEquals("qryarticles", head.get("process_code").getAsString());
        assertEquals("t1", head.get("token").getAsString());
        assertEquals("1", head.getAsJsonObject("channelinfo").get("channelid").getAsString());
        // There must be exactly two top-level keys, request_body and request_head, and nothing
        // else.
        assertEquals(2, root.entrySet().size());
    }

    @Test
    public void passwordsSurviveTheDesedeRoundTrip() {
        String secret = DESedeEncrypt.encrypt("pass1234");
        // The cipher text must not contain the start of the plain text, and decrypting must give
        // back the exact input.
        assertFalse(secret.contains("pass"));
        assertEquals("pass1234", DESedeEncrypt.decrypt(secret));
        assertEquals("", DESedeEncrypt.encrypt(""));
    }
}
