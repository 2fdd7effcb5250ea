/*
 * Holds one relaid string returned after adding an attention; it is set in the only constructor
 * and can be replaced through the setter.
 */
package com.peldenia.pt.entities.doctor;

public class DoctorAttentionAddResEntity
{
    private String relaid;
    
    public DoctorAttentionAddResEntity(String relaid)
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
