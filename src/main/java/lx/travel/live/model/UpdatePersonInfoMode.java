/*
 * Public-field holder of personal profile values, all strings and all null until assigned.
 */
package lx.travel.live.model;

public class UpdatePersonInfoMode
{
    public String name;
    public String photo;
    public String sex;
    public String birthday;
    public String remark;
    public String city;
    public String back;
    public String backtype;

    public UpdatePersonInfoMode()
    {
    }
}
