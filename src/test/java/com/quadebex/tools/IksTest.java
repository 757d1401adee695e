package com.quadebex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadebex.electroniccard.HttpRequest;
import com.quadebex.net.request.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IksTest {

    private static Iks parse(String xml) {
        HttpRequest response = new HttpRequest(RequestType.QUADEBEX_SNS_CHANGE_USERNAME, 2);
        response.setResponseText(xml);
        return response.parseXml();
    }

    // Read the way the request classes read a reply (BaseRequest.handleResponse, the
    // SnsChangeUsernameRequest and CardTasksRequest parsers).
    @Test
    public void responseIsReadThroughFindNextTagCdataAndAttributes() {
        Iks parser = parse("<?xml version='1.0' encoding='utf-8'?><result>"
                + "<info><code>0</code><desc>网络 \uD83D\uDE00</desc></info>"
                + "<data><name id='7' url='a?x=1&amp;y=2'>QWxpY2U=</name>"
                + "<delete_ids><id>3</id><other>9</other><id>5</id></delete_ids></data></result>");
        int info = parser.find(parser.root(), "info");
        assertEquals(0, parser.findCdataInt(info, "code").intValue());
        assertEquals("网络 \uD83D\uDE00", parser.findCdata(info, "desc"));

        int data = parser.resultData();
        int name = parser.find(data, "name");
        assertEquals(name, parser.find(data, "name"));
        assertEquals("QWxpY2U=", parser.value(name));
        assertEquals("7", parser.findAttrib(name, "id"));
        assertEquals(7, parser.findAttribInt(name, "id").intValue());
        assertEquals("a?x=1&amp;y=2", parser.findAttrib(name, "url"));
        assertEquals("a?x=1&y=2", parser.findAttribUnescape(name, "url"));
        assertNull(parser.findAttrib(name, "missing"));
        assertNull(parser.findCdata(data, "missing"));
        assertEquals(0, parser.find(parser.find(data, "missing"), "id"));

        List<Long> ids = new ArrayList<>();
        for (int item = parser.find(parser.find(data, "delete_ids"), "id"); item != 0;
                item = parser.nextTag(item)) {
            ids.add(parser.valueLong(item));
        }
        assertEquals("[3, 9, 5]", ids.toString());
    }

    @Test
    public void badRepliesGiveNoParserOrNoData() {
        assertNull(parse("not xml"));
        assertNull(parse("<result><data/>"));
        assertNull(parse("<result><data/></result>"));
        Iks parser = parse("<root><info><code>0</code></info><data/></root>");
        assertEquals(0, parser.resultData());
        parser.release();
        assertEquals(0, parser.root());
    }

    @Test
    public void builtTreeSerialisesAndParsesBack() {
        Iks req = new Iks(Iks.TAG_REQ);
        int param = req.insert(req.root(), Iks.TAG_PARAM);
        req.insertNodeAndValue(param, "name", "a<b");
        req.insertAttrib(param, "id", "1&2");
        Iks copy = new Iks(req);
        req.release();

        Iks back = new Iks();
        assertEquals(0, back.tree(copy.toString()));
        int p = back.find(back.root(), "param");
        assertEquals("a<b", back.findCdata(p, "name"));
        assertEquals("1&2", back.findAttribUnescape(p, "id"));
    }
}
