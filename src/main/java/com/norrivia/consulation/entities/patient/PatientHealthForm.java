/*
 * Models a patient health form as a patient id plus five sections, each a list of checked choices
 * and a free-text value, with value equality and shallow cloning. equals and hashCode in both
 * classes compare every field in the same order and treat two nulls as equal, so forms with the
 * same content are equal and hash alike. clone relies on Object.clone, which copies field
 * references only, so a clone shares its section objects and lists with the original.
 */
package com.norrivia.consulation.entities.patient;

import java.util.List;

/**
 * 病人健康表单
 */
public class PatientHealthForm implements Cloneable {
	private String					patientid;							// 用户唯一ID

	private PatientHealthFormItem	maritalstatus;						// 婚姻状况
	private PatientHealthFormItem	allergyhistory;						// 过敏史
	private PatientHealthFormItem	medicalhistory;						// 既往史
	private PatientHealthFormItem	operationhistory;					// 手术史
	private PatientHealthFormItem	familymedicalhistory;				// 家族病史

	/**
	 * One form section: the selected options plus any free-text answer.
	 */
	public static class PatientHealthFormItem implements Cloneable {
		private List<String>	checked;
		private String			other;

		public List<String> getChecked() {

			return checked;
		}

		public void setChecked(List<String> checked) {

			this.checked = checked;
		}

		public String getOther() {

			return other;
		}

		public void setOther(String other) {

			this.other = other;
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			// Copies only the two references; the clone and the original share the same checked
			// list.
			return super.clone();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			PatientHealthFormItem formItem = (PatientHealthFormItem) o;

			// List.equals compares elements in order, so the same choices in a different order
			// make two items unequal.
			if (checked != null ? !checked.equals(formItem.checked) : formItem.checked != null)
				return false;
			return other != null ? other.equals(formItem.other) : formItem.other == null;

		}

		@Override
		public int hashCode() {
			// Null fields contribute 0; an item with checked null and other null hashes to 31*0+0
			// = 0.
			int result = checked != null ? checked.hashCode() : 0;
			result = 31 * result + (other != null ? other.hashCode() : 0);
			return result;
		}
	}

	public String getPatientid() {

		return patientid;
	}

	public void setPatientid(String patientid) {

		this.patientid = patientid;
	}

	public PatientHealthFormItem getMaritalstatus() {

		return maritalstatus;
	}

	public void setMaritalstatus(PatientHealthFormItem maritalstatus) {

		this.maritalstatus = maritalstatus;
	}

	public PatientHealthFormItem getAllergyhistory() {

		return allergyhistory;
	}

	public void setAllergyhistory(PatientHealthFormItem allergyhistory) {

		this.allergyhistory = allergyhistory;
	}

	public PatientHealthFormItem getMedicalhistory() {

		return medicalhistory;
	}

	public void setMedicalhistory(PatientHealthFormItem medicalhistory) {

		this.medicalhistory = medicalhistory;
	}

	public PatientHealthFormItem getOperationhistory() {

		return operationhistory;
	}

	public void setOperationhistory(PatientHealthFormItem operationhistory) {

		this.operationhistory = operationhistory;
	}

	public PatientHealthFormItem getFamilymedicalhistory() {

		return familymedicalhistory;
	}

	public void setFamilymedicalhistory(PatientHealthFormItem familymedicalhistory) {

		this.familymedicalhistory = familymedicalhistory;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Because the class implements Cloneable, super.clone succeeds, but the five sections are
		// not cloned, so editing a section through the clone also changes the original.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PatientHealthForm that = (PatientHealthForm) o;

		// Each field is compared with a null-tolerant test: both null counts as equal, one null
		// counts as different.
		if (patientid != null ? !patientid.equals(that.patientid) : that.patientid != null)
			return false;
		if (maritalstatus != null ? !maritalstatus.equals(that.maritalstatus)
				: that.maritalstatus != null) return false;
		if (allergyhistory != null ? !allergyhistory.equals(that.allergyhistory)
				: that.allergyhistory != null) return false;
		if (medicalhistory != null ? !medicalhistory.equals(that.medicalhistory)
				: that.medicalhistory != null) return false;
		if (operationhistory != null ? !operationhistory.equals(that.operationhistory)
				: that.operationhistory != null) return false;
		return familymedicalhistory != null ? familymedicalhistory.equals(that.familymedicalhistory)
				: that.familymedicalhistory == null;

	}

	@Override
	public int hashCode() {
		// Combines the field hashes in the same order equals compares them, multiplying by 31 at
		// each step; a form whose six fields are all null hashes to 0.
		int result = patientid != null ? patientid.hashCode() : 0;
		result = 31 * result + (maritalstatus != null ? maritalstatus.hashCode() : 0);
		result = 31 * result + (allergyhistory != null ? allergyhistory.hashCode() : 0);
		result = 31 * result + (medicalhistory != null ? medicalhistory.hashCode() : 0);
		result = 31 * result + (operationhistory != null ? operationhistory.hashCode() : 0);
		result =
				31 * result + (familymedicalhistory != null ? familymedicalhistory.hashCode() : 0);
		return result;
	}
}
