/*
 * Carries what a coach-related hear message delivered: an own-side flag, a free-form message and
 * six CLang box objects. The boxes are created empty in the constructor and can be replaced
 * through setters. HearInfo owns one instance, copies it through writeInto and consults isOwnSide
 * when deciding whether a message came from our team.
 */
package valravio.system.server;

import valravio.system.server.coach.CLangAdviceBox;
import valravio.system.server.coach.CLangDefineBox;
import valravio.system.server.coach.CLangDeleteBox;
import valravio.system.server.coach.CLangInfoBox;
import valravio.system.server.coach.CLangMetaBox;
import valravio.system.server.coach.CLangRuleBox;

public class CoachHearInfo {

	private boolean own_side_;
	
	private String freeform_message_;
	
	// language
	private CLangInfoBox info_box_;
	private CLangMetaBox meta_box_;
	private CLangDefineBox define_box_;
	private CLangRuleBox rule_box_;
	private CLangAdviceBox advice_box_;
	private CLangDeleteBox delete_box_;
	
	public CoachHearInfo() {
		own_side_ = false;
		info_box_ = new CLangInfoBox();
		meta_box_ = new CLangMetaBox();
		define_box_ = new CLangDefineBox();
		rule_box_ = new CLangRuleBox();
		advice_box_ = new CLangAdviceBox();
		delete_box_ = new CLangDeleteBox();
	}
	
	/**
	 * Copies only the side flag and the free-form message; the target keeps its own box objects,
	 * so box contents are never carried over by this copy.
	 */
	public void writeInto(CoachHearInfo target) {
		target.own_side_ = own_side_;
		target.freeform_message_ = freeform_message_;
	}
	
	/**
	 * Clears only the side flag; the free-form message and the boxes keep their previous values.
	 */
	public void reset() {
		own_side_ = false;
	}
	
	public void setSide(boolean own_side) {
		own_side_ = own_side;
	}
	
	public boolean isOwnSide() {
		return own_side_;
	}
	
	/**
	 * The box setters store the given reference as is, so later changes by the caller show through
	 * the getters.
	 */
	public void setDefineBox(CLangDefineBox define_box) {
		define_box_ = define_box;
	}
	
	public CLangDefineBox getDefineBox() {
		return define_box_;
	}
	
	public void setInfoBox(CLangInfoBox info_box) {
		info_box_ = info_box;
	}
	
	public CLangInfoBox getInfoBox() {
		return info_box_;
	}
	
	public void setMetaBox(CLangMetaBox meta_box) {
		meta_box_ = meta_box;
	}
	
	public CLangMetaBox getMetaBox() {
		return meta_box_;
	}
	
	public void setRuleBox(CLangRuleBox rule_box) {
		rule_box_ = rule_box;
	}
	
	public CLangRuleBox getRuleBox() {
		return rule_box_;
	}
	
	public void setAdviceBox(CLangAdviceBox advice_box) {
		advice_box_ = advice_box;
	}
	
	public CLangAdviceBox getAdviceBox() {
		return advice_box_;
	}
	
	public void setDeleteBox(CLangDeleteBox delete_box) {
		delete_box_ = delete_box;
	}
	
	public CLangDeleteBox getDeleteBox() {
		return delete_box_;
	}
	
	public void setFreeformMessage(String msg) {
		freeform_message_ = msg;
	}
	
	public String getFreeformMessage() {
		return freeform_message_;
	}
	
}
