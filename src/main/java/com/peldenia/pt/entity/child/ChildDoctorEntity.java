/*
 * Subclass of DoctorListBaseEntity that declares no members of its own.
 */
package com.peldenia.pt.entity.child;

import com.peldenia.pt.entity.DoctorListBaseEntity;

public class ChildDoctorEntity extends DoctorListBaseEntity {
}
