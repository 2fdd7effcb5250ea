/*
 * Carries the relaid string for deleting an attention; the only constructor requires it, and the
 * setter can replace it later.
 */
package com.peldenia.pt.entities.doctor;

public class DoctorAttentionDeleteReqEntity
{
    private String relaid;
    
    public DoctorAttentionDeleteReqEntity(String relaid)
    {
        super();
        this.relaid = relaid;
    }
    
    public String getRelaid()
    {
        return relaid;
    }
    
    public void setRelaid(String relaid)
    {
        this.relaid = relaid;
    }
    
    
}
