/*
 * Declares a callback interface with two no-argument methods, workToDo and onComplete.
 */
package com.weltanor.lionkingdom;

public interface IAsyncCallback {
	public void workToDo();
	public void onComplete();
}
