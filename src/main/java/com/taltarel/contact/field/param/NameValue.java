package com.taltarel.contact.field.param;

/**
 * Holds one name and its value; toString renders them as "name = value".
 */
public class NameValue
{
    private String name;
    private String value;
    
    public NameValue(String name,String value)
    {
        this.name = name;
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(this.name).append(" = ").append(this.value);
        
        return sb.toString();
    }
}
