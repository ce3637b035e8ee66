/*
 * Dismisses the sheet's dialog when the cancel text is tapped; create must already have made the
 * dialog.
 */
package com.pa.manager.social;

import android.view.View;

class ActionSheetCancelListener
    implements android.view.View.OnClickListener
{

    final ActionSheet sheet;

    ActionSheetCancelListener(ActionSheet actionsheet)
    {
        sheet = actionsheet;
    }

    @Override
    public void onClick(View view)
    {
        sheet.dialog.dismiss();
    }
}
