/*
 * Handles the server's reply to an uploaded phone contact list for ContactPersonActivity. On
 * failure it hides the loading indicator and toasts the failure cause. On success it turns each
 * returned number, except the user's own, into a LabeledTarget labelled from the activity's
 * phone-to-name map, then sorts the list and hands it to the contact adapter.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.UploadContactResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class ContactUploadCallback extends ResponseCallback
{

    final ContactPersonActivity activity;

    ContactUploadCallback(ContactPersonActivity contactpersonactivity)
    {
        super();
        activity = contactpersonactivity;
    }

    @Override
    protected void onFailure(ApiResult apiresult)
    {
        activity.hideLoading();
        activity.showToast(apiresult.failureCause);
    }

    @Override
    protected void onSuccess(ApiResult apiresult, Map map1)
    {
        activity.hideLoading();
        // allMobileContacts is emptied before it is refilled, but contactNames is not cleared
        // here, so new entries are added after whatever it already holds.
        activity.allMobileContacts.clear();
        List list = ((UploadContactResponse)apiresult).contacts;
        label0:
        {
            for(int i = 0; i < list.size(); i++)
            {
                String s = ((PhoneNumber)list.get(i)).number;
                // the signed-in user's own number is left out
                if(!((PhoneNumber)list.get(i)).number.equals(UserSession.getInstance().phoneNumber))
                {
                    // The label is looked up in phoneNameMap by the returned number, so a number
                    // missing from the map may give a null label.
                    String s1 = activity.phoneNameMap.get(s);
                    LabeledTarget labeledtarget = new LabeledTarget();
                    labeledtarget.setLabel(s1);
                    labeledtarget.setTarget((PhoneNumber)list.get(i));
                    activity.contactNames.add(labeledtarget);
                    activity.allMobileContacts.add(labeledtarget);
                }
            }

            activity.filteredContacts.clear();
            if(activity.contactNames == null)
                break label0;
            // filteredContacts is replaced by sort models built from all of contactNames and
            // ordered by pinyinComparator. If the break is taken instead, the adapter gets the
            // list that was just cleared.
            activity.filteredContacts = activity.buildSortModels(activity.contactNames);
            Collections.sort(activity.filteredContacts, activity.pinyinComparator);
        }
        activity.contactAdapter.setContacts(activity.filteredContacts);
    }
}
