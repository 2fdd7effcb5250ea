/*
 * Serializable payment type identified by a code and a name, with equality and hashing defined
 * over both values so instances can serve as map keys or set members.
 */
package com.peldenia.pt.entity.order;

import java.io.Serializable;

public class PayTypeEntity implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PayTypeEntity payTypeEntity = (PayTypeEntity) o;

        // Null-safe field comparison: two nulls match, while a null and a non-null do not.
        if (code != null ? !code.equals(payTypeEntity.code) : payTypeEntity.code != null)
            return false;
        return !(name != null ? !name.equals(payTypeEntity.name) : payTypeEntity.name != null);

    }

    @Override
    public int hashCode() {
        // For code "a" and a null name: 97 for the code, then 31 * 97 + 0 = 3007.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public PayTypeEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
