/*
 * Passes 7 to SocialDayFragment and sets the page name shown for the week view.
 */
package com.pa.manager.social;

public class WeekTab extends SocialDayFragment {

  public WeekTab() {
    super(7);
    setPageName("周视图");
  }

}
