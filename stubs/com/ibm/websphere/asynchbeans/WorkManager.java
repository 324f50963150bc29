/*
 * Stand-in for the application server's asynchronous beans API (not rebuilt here): the members
 * that this code calls.
 */
package com.ibm.websphere.asynchbeans;

/**
 * Runs Work asynchronously; startWork returns without waiting for it.
 */
public interface WorkManager {
	void startWork(Work work);
}
