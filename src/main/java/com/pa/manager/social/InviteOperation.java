/*
 * Invite link operations, stored by ordinal, so order matters; UNKNOW is the fallback.
 */
package com.pa.manager.social;

public enum InviteOperation
{
    UNKNOW,
    ADD_FRIEND,
    ADD_GROUP,
    ADD_APPOINTMENT;
}
