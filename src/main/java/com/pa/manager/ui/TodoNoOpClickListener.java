/*
 * Click handler for an AddTodoActivity whose onClick body is empty, so clicks do nothing.
 */
package com.pa.manager.ui;

import android.view.View;

class TodoNoOpClickListener implements View.OnClickListener {

    final AddTodoActivity owner;

    TodoNoOpClickListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
