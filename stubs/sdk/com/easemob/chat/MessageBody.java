/*
 * Stand-in for the EaseMob chat SDK (com.easemob.chat): the body of a message.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
