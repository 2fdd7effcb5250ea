/*
 * Mutable holder for one option's id, display text and selected flag. Only the flag can change
 * after construction.
 */
package dt.peldenia.com.basemodule.view.selectgroup;

/**
 * SelectViewGroup 中的一个选项：id、显示的文字、是否选中
 */
public class SelectGroup {

	private String id;
	private String data;
	private boolean isSelect;

	public SelectGroup(String id, String data, boolean isSelect) {
		this.id = id;
		this.data = data;
		this.isSelect = isSelect;
	}

	public String getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Changes only this object; no view is told of the change.
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
