/*
 * Process-wide observer registry: observers register once, and notifiers deliver an argument to
 * those that are instances of a given CommonObserver type. Registration and the lazily created
 * singleton are synchronized. Delivery runs on the notifying thread outside the lock, so an
 * observer may add or remove observers during update.
 */
package com.norvevik.webapp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的观察者模式 的 Observable: notifies the registered observers of one CommonObserver class.
 */
public class CommonObservable {

	private static CommonObservable instance;

	private final List<CommonObserver> observers = new ArrayList<CommonObserver>();

	public static synchronized CommonObservable getInstance() {
		if (instance == null) {
			instance = new CommonObservable();
		}
		return instance;
	}

	public synchronized void addObserver(CommonObserver observer) {
		// Adding an observer that is already registered (by equals) has no effect, so it is
		// notified only once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void deleteObserver(CommonObserver observer) {
		observers.remove(observer);
	}

	public void notifyObservers(Class<? extends CommonObserver> type) {
		notifyObservers(type, null);
	}

	/**
	 * Calls update(this, arg) on every registered observer of the given class, going over a copy of
	 * the list because observers delete themselves inside update.
	 */
	public void notifyObservers(Class<? extends CommonObserver> type, Object arg) {
		List<CommonObserver> copy;
		synchronized (this) {
			copy = new ArrayList<CommonObserver>(observers);
		}
		for (CommonObserver observer : copy) {
			if (type.isInstance(observer)) {
				observer.update(this, arg);
			}
		}
	}
}
