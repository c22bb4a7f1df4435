package com.dalvonor.internal.utils;

public class JLocker {
	private Boolean mLocked = Boolean.FALSE;
	
	public void Lock()
	{
		this.setLock( Boolean.TRUE ); 
	}
	
	public void Unlock()
	{
		this.setLock( Boolean.FALSE ); 
	}
	
	private boolean isLocked()
	{
		return this.mLocked.booleanValue();	
	}
	
	/**
	 * Synchronized so that wait and notify hold this monitor. Locking while locked waits until the
	 * lock is free again, however the waiter was woken, and unlocking while locked wakes one waiter.
	 * An interrupt returns false and leaves the state unchanged.
	 */
	private synchronized boolean setLock( Boolean value )
	{
		if ( this.isLocked() ){
			try {
				if ( value.booleanValue()) {
					while ( this.isLocked() ) this.wait();
				} else {
					this.notify();
				}
			} catch ( InterruptedException e ) {
				return false;
			}
		}
		this.mLocked = value;
		return true;
	}
}
