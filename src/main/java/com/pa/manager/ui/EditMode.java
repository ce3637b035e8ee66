/*
 * Two plain constants, NEW and VIEW, with no fields or behaviour of their own.
 */
package com.pa.manager.ui;

/**
 * Whether AddTodoActivity creates a new item or shows a stored one.
 */
enum EditMode {
    NEW, VIEW
}
