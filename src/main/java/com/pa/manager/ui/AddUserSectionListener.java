/*
 * Scrolls AddUserActivity's contact list to the adapter position for the first character of the
 * touched index letter; a -1 position leaves the list where it is.
 */
package com.pa.manager.ui;

import com.pa.manager.sortlistview.OnTouchingLetterChangedListener;

class AddUserSectionListener
  implements OnTouchingLetterChangedListener
{
  final AddUserActivity activity;

  AddUserSectionListener(AddUserActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLetterChanged(String letter) {
    int section = this.activity.contactAdapter.getPositionForSection(letter.charAt(0));
    if (section != -1)
    {
      this.activity.contactList.setSelection(section);
    }
  }
}
