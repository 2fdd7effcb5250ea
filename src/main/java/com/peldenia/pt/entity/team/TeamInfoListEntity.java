/*
 * Pairs an imgremake string with a list of TeamInfoEntity items named consultingchoice, exposed
 * only through plain getters and setters.
 */
package com.peldenia.pt.entity.team;

import java.util.List;

public class TeamInfoListEntity {
  private String imgremake;

  private List<TeamInfoEntity> consultingchoice;

  public String getImgremake() {
    return imgremake;
  }

  public void setImgremake(String imgremake) {
    this.imgremake = imgremake;
  }

  /**
   * Returns the stored list itself, so callers see and can change the same list the entity holds.
   */
  public List<TeamInfoEntity> getConsultingchoice() {
    return consultingchoice;
  }

  public void setConsultingchoice(List<TeamInfoEntity> consultingchoice) {
    this.consultingchoice = consultingchoice;
  }

}
