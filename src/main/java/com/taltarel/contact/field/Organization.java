package com.taltarel.contact.field;

import android.text.TextUtils;

/**
 * A company, its department and the job title held there.
 */
public class Organization
{
    private String company;
    private String department;
    private String title;

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getDepartment()
    {
        return department;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isEmpty()
    {
        return TextUtils.isEmpty(company) && TextUtils.isEmpty(department) && TextUtils.isEmpty(title);
    }
}
