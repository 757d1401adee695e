/*
 * Wraps an XML tree held by the native "iks" library and addresses the root and every node by an
 * int handle instead of Java objects. Callers create a tree from an XML string or by copying
 * another instance. They build or read it through the handles returned by find, insert and the
 * tag-walking methods, and finish with release, which passes the root handle to iksDelete. The
 * Java helpers add typed insert and read overloads that convert numbers to and from strings, strip
 * control characters from values, and prepend an XML declaration when serializing.
 */
package com.quadebex.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Iks
{
    /**
     * Handle value meaning no node; resultData also returns 0 when there is no result.
     */
    public static final int   NULL          = 0x0;
    public static final String TAG_REQ = "req";
    public static final String TAG_PARAM = "param";
    /**
     * Root handle returned by root(); starts at 0.
     */
    private int               mIksObj       = 0;
    private boolean           mSafeReturn   = false;
    
    /**
     * Matches the control characters 0 to 31 except carriage return (13) and line feed (10); built
     * once in the static block below.
     */
    private static final Pattern mReplaceCharsPattern;
    
    static {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 32; ++i) {
            if(i!=13 && i != 10) {
                sb.append((char) i);
            }
        }
        
        mReplaceCharsPattern = Pattern.compile("[" + sb.toString() + "]");
    }

    public Iks()
    {
    }

    public Iks(String req)
    {
        iksNew(req);
    }

    /**
     * Copies from the other instance's root handle, so ref must not have been released yet.
     */
    public Iks(Iks ref)
    {
        copy(ref.root());
    }

    public void release()
    {
        iksDelete(mIksObj);
    }

    public int root()
    {
        return mIksObj;
    }

    /**
     * Returns the handle of the data child only when the root element is named result, and 0
     * otherwise; for <result><data/></result> it returns the data node.
     */
    public int resultData()
    {
        if (name(root()).equals("result"))
        {
            return find(root(), "data");
        }
        return 0;
    }

    /**
     * Creates a child element, stores the value as its character data, and returns the new
     * element's handle rather than the text node's handle.
     */
    public int insertNodeAndValue(int parent, String name, String value) {
        int ret = insert(parent, name);
        insertCdata(ret, value);
        return ret;
    }
    
    public int insertNodeAndValue(int parent, String name, int value) {
        int ret = insert(parent, name);
        insertCdata(ret, Integer.toString(value));
        return ret;
    }
    
    public int insertNodeAndValue(int parent, String name, long value) {
        int ret = insert(parent, name);
        insertCdata(ret, Long.toString(value));
        return ret;
    }
    
    /**
     * A null value becomes an empty string, and control characters other than CR and LF are
     * removed; any exception yields 0 instead of a handle.
     */
    public int insertAttribFilter(int parent, String name, String value) {
        
        try {
            if(value ==  null) {
                value = "";
            }
            
            value = mReplaceCharsPattern.matcher(value).replaceAll("");
            
            return insertAttrib(parent, name, value);
        } catch( Exception e) {
            
        }
        
        return 0;
    }
    
    /**
     * Unlike insertAttribFilter, this strips all of 0 to 31, including CR, LF and tab. It also
     * rebuilds the pattern on every call and throws on a null value.
     */
    public int insertNodeAndValueFilter(int parent, String name, String value) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 32; ++i) {
            sb.append((char) i);
        }
        Pattern p = Pattern.compile("[" + sb.toString() + "]");
        value = p.matcher(value).replaceAll("");
        
        return insertNodeAndValue(parent, name, value);
    }
    
    public int insertAttrib(int parent, String name, int value) {
        return insertAttrib(parent, name, Integer.toString(value));
    }
    
    public int insertAttrib(int parent, String name, long value) {
        return insertAttrib(parent, name, Long.toString(value));
    }
    
    /**
     * The time is in milliseconds and is stored as whole seconds, so 1500 becomes "1".
     */
    public int insertAttribTime(int parent, String name, long time) {
        return insertAttrib(parent, name, Long.toString(time / 1000));
    }

    public int insertCdata(int parent, int value) {
        return insertCdata(parent, Integer.toString(value));
    }

    public int insertCdata(int parent, long value) {
        return insertCdata(parent, Long.toString(value));
    }
    
    /**
     * Prepends a UTF-8 XML declaration to the native serialization.
     */
    public String toString()
    {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + string();
    }

    public native int copy(int from);

    public native int xmlLength();

    public native int find(int node, String name);

    public native int insert(int node, String name);

    public native String name(int node);

    public native String value(int node);

    public native int firstTag(int node);

    public native int numberOfTags(int node, String name);

    public native int nextTag(int node);

    public native String findAttrib(int node, String name);
    
    public native String findAttribUnescape(int node, String name);
    
    public native String findCdata(int node, String name);

    public native int tree(String pchXml);

    public native int insertAttrib(int node, String name, String value);

    public native int insertCdata(int node, String cdata);

    private native void iksDelete(int n);

    private native void iksNew(String xml);

    private native String string();
    
    /**
     * A missing or empty attribute gives null; a non-numeric value throws NumberFormatException.
     */
    public Integer findAttribInt(int node, String name) {
        
        String s = findAttribUnescape(node, name);
        Integer intValue = null;
        if(!TextUtils.isEmpty(s)) {
            intValue = Integer.valueOf(s);
        }
        
        return intValue;
    }
    
    public Integer valueInt(int node) {
        String s = value(node);
        Integer intValue = null;
        if(!TextUtils.isEmpty(s)) {
            intValue = Integer.parseInt(s);
        }
        
        return intValue;
    }
    
    public Long valueLong(int node) {
        String s = value(node);
        Long longValue = null;
        if(!TextUtils.isEmpty(s)) {
            longValue = Long.parseLong(s);
        }
        return longValue;
    }
    
    public Integer findAttribInt(int node, String name, int defaultValue) {
        String s = findAttribUnescape(node, name);
        if(!TextUtils.isEmpty(s)) {
            return Integer.valueOf(s);
        } else {
            return Integer.valueOf(defaultValue);
        }
    }
    
    public String findAttrib(int node, String name, String defaultValue) {
        String s = findAttribUnescape(node, name);
        if(!TextUtils.isEmpty(s)) {
            return s;
        } else {
            return defaultValue;
        }
    }
    
    public Long findAttribLong(int node, String name) {
        String s = findAttribUnescape(node, name);
        Long l = null;
        if(!TextUtils.isEmpty(s)) {
            l = Long.valueOf(s);
        }
        return l;
    }
    
    /**
     * Unlike the other typed readers, a value that fails to parse falls back to defaultValue
     * instead of throwing.
     */
    public Long findAttribLong(int node, String name, long defaultValue) {
        String s = findAttribUnescape(node, name);
        Long l = defaultValue;
        try {
            if(!TextUtils.isEmpty(s)) {
                l = Long.valueOf(s);
            }
        } catch(Exception ex) {
            l = defaultValue;
        }
        return l;
    }
    
    public Integer findCdataInt(int node, String name) {
        String s = findCdata(node, name);
        Integer intValue = null;
        if(!TextUtils.isEmpty(s)) {
            intValue = Integer.valueOf(s);
        }
        return intValue;
    }
    
    public Long findCdataLong(int node, String name) {
        String s = findCdata(node, name);
        Long longValue = null;
        if(!TextUtils.isEmpty(s)) {
            longValue = Long.valueOf(s);
        }
        return longValue;
    }
    
    /**
     * An empty value falls back to defaultValue, but non-numeric text still throws.
     */
    public Integer findCdataInt(int node, String name, int defaultValue) {
        String s = findCdata(node, name);
        Integer intValue = defaultValue;
        if(!TextUtils.isEmpty(s)) {
            intValue = Integer.valueOf(s);
        } 
        return intValue;
    }
    
    public Long findCdataLong(int node, String name, long defaultValue) {
        String s = findCdata(node, name);
        Long longValue = defaultValue;
        if(!TextUtils.isEmpty(s)) {
            longValue = Long.valueOf(s);
        }
        return longValue;
    }
    
    /**
     * Loads the native library before any native method of this class can run.
     */
    static
    {
        System.loadLibrary("iks");
    }
}
