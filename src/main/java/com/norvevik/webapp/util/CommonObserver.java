/*
 * Base observer with a no-op update, plus subclasses that run a callback when a CommonObservable
 * calls update. The Runnable observers differ in two ways: how they hold the callback, weakly or
 * strongly, and whether they remove themselves with deleteObserver after running once or stay
 * registered for later notifications. The Weixin and Weibo observers instead read a Boolean result
 * from arg, hand it to a listener and then unregister.
 */
package com.norvevik.webapp.util;

import java.lang.ref.WeakReference;

/**
 * 通用的观察者模式 的 Observer.
 * 
 */
public class CommonObserver {

	/**
	 * Does nothing here; each subclass overrides it, and the observable passes itself as o so the
	 * observer can unregister.
	 */
	public void update(CommonObservable o, Object arg) {

	}

	/**
	 * 仅用于示例。
	 */
	public static class ExampleObserver extends CommonObserver {
		/**
		 * Held weakly, so the observer does not keep the Runnable alive; the caller must keep its
		 * own strong reference or the callback may be dropped.
		 */
		private WeakReference<Runnable> reference;

		public ExampleObserver(Runnable runAfterSuccess) {
			reference = new WeakReference<Runnable>(runAfterSuccess);
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (reference == null) {
				o.deleteObserver(this);
				return;
			}

			// get returns null once the Runnable has been collected, and the observer then removes
			// itself instead of running.
			Runnable runAfterSuccess = reference.get();
			if (runAfterSuccess == null) {
				// 引用为空或已经被回收释放。
				o.deleteObserver(this);
				return;
			}

			// Removing after the run makes this observer one-shot.
			runAfterSuccess.run();
			// 已经加载完成，可以删除观察者注册关系。防止重复加载。
			o.deleteObserver(this);
		}
	}
	/**
	 * 观察者模式 的 Observer, 系统消息通知
	 *
	 */
	public static class SystemMessageObserver extends CommonObserver {
		private WeakReference<Runnable> reference;

		public SystemMessageObserver(Runnable runAfterSuccess) {
			reference = new WeakReference<Runnable>(runAfterSuccess);
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (reference == null) {
				o.deleteObserver(this);
				return;
			}

			Runnable runAfterSuccess = reference.get();
			if (runAfterSuccess == null) {
				// 引用为空或已经被回收释放。
				o.deleteObserver(this);
				return;
			}

			// No removal here, so it runs on every notification until its Runnable is collected;
			// the city and version observers below behave the same.
			runAfterSuccess.run();
		}
	}
	/**
	 * 观察者模式 的 Observer, 切换城市通知
	 *
	 */
	public static class CityChangedObserver extends CommonObserver {
		private WeakReference<Runnable> reference;

		public CityChangedObserver(Runnable runAfterSuccess) {
			reference = new WeakReference<Runnable>(runAfterSuccess);
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (reference == null) {
				o.deleteObserver(this);
				return;
			}

			Runnable runAfterSuccess = reference.get();
			if (runAfterSuccess == null) {
				// 引用为空或已经被回收释放。
				o.deleteObserver(this);
				return;
			}

			runAfterSuccess.run();
		}
	}

	/**
	 * 观察者模式 的 Observer, 通知有新版本可用
	 *
	 */
	public static class NewVersionObserver extends CommonObserver {
		private WeakReference<Runnable> reference;

		public NewVersionObserver(Runnable runAfterSuccess) {
			reference = new WeakReference<Runnable>(runAfterSuccess);
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (reference == null) {
				o.deleteObserver(this);
				return;
			}

			Runnable runAfterSuccess = reference.get();
			if (runAfterSuccess == null) {
				// 引用为空或已经被回收释放。
				o.deleteObserver(this);
				return;
			}

			runAfterSuccess.run();
		}
	}

	/**
	 * 还原到主界面 的 Observer.
	 * 
	 */
    public static class ReturnToActivityFinishedObserver extends CommonObserver {
        /**
         * Held strongly, unlike the weak references above, so the Runnable stays reachable while
         * the observer is registered.
         */
        private Runnable runAfter;

        public ReturnToActivityFinishedObserver(Runnable runAfter) {
            this.runAfter = runAfter;
        }

        @Override
        public void update(CommonObservable o, Object arg) {
            if (runAfter == null) {
                o.deleteObserver(this);
                return;
            }

            runAfter.run();
            // 完成后删除。防止重复加载。
            o.deleteObserver(this);
        }
    }

	/**
	 * 微信结果回调 的 Observer.
	 *
	 */
	public static class WeiXinResultObserver extends CommonObserver {
		private WeiXinResultListener listener;

		public WeiXinResultObserver(WeiXinResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (listener == null) {
				o.deleteObserver(this);
				return;
			}
			// arg must be a Boolean: another type throws ClassCastException and a null one throws
			// NullPointerException when unboxed for onComplete.
			Boolean result = (Boolean) arg;
			listener.onComplete(result);
			// 完成后删除。防止重复加载。
			o.deleteObserver(this);
		}

		public static interface WeiXinResultListener {
			public void onComplete(boolean result);
		}
	}

	/**
	 * 新浪微博授权结果 的 Observer.
	 *
	 */
	public static class WeiboAuthResultObserver extends CommonObserver {
		private WeiboAuthResultListener listener;

		public WeiboAuthResultObserver(WeiboAuthResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void update(CommonObservable o, Object arg) {
			if (listener == null) {
				o.deleteObserver(this);
				return;
			}
			Boolean result = (Boolean) arg;
			listener.onComplete(result);
			// 完成后删除。防止重复加载。
			o.deleteObserver(this);
		}

		public static interface WeiboAuthResultListener {
			public void onComplete(boolean result);
		}
	}



}
