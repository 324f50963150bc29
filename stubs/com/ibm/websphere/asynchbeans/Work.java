/*
 * Stand-in for the application server's asynchronous beans API (not rebuilt here): the members
 * that this code calls.
 */
package com.ibm.websphere.asynchbeans;

/**
 * A unit of work that a WorkManager runs.
 */
public interface Work extends Runnable {
	void release();
}
