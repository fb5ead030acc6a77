/*
 * Hands parseInitReturnData two replies: one with a token_id, whose text must come back as the
 * token, and an error reply with none, which must still give a result whose token is null.
 */
package com.sdk.weixinHyW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Heepay order reply: its token goes on to the plugin. */
@RunWith(RobolectricTestRunner.class)
public class ParseResultFromPayinitTest {

    @Test
    public void tokenIsReadFromTheOrderReply() throws Exception {
        assertEquals("tk-42", ParseResultFromPayinit.parseInitReturnData(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><token_id>tk-42</token_id></root>").getTokenID());
        assertNull(ParseResultFromPayinit.parseInitReturnData(
                "<root><HasError>true</HasError><Message>bad</Message></root>").getTokenID());
    }
}
