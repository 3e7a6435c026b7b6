/*
 * Plain holder of a type string and a userids string, exposed as public fields.
 */
package lx.travel.live.model;

public class AttentionVo
{
    public String type;
    public String userids;

    public AttentionVo()
    {

    }
}
