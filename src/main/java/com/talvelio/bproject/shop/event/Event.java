/*
 * Groups the event types posted through EventBus as static nested classes. EventBus chooses the
 * receiving onEventUI method by the event's class, so each class here is its own channel. Each
 * carries one value set in its constructor: a count, a reload flag or a picture list.
 */
package com.talvelio.bproject.shop.event;

import java.util.List;

/**
 * The events sent through {@link EventBus}. A subscriber receives one in a public method
 * onEventUI(XxxEvent).
 */
public class Event {

	/** New orders arrived while the order tab is shown; mCount is their number. */
	public static class OrderNewEvent {
		private int mCount;

		public OrderNewEvent(int count) {
			mCount = count;
		}
	}

	/** New messages arrived while the message tab is shown; mCount is their number. */
	public static class MessageNewEvent {
		private int mCount;

		public MessageNewEvent(int count) {
			mCount = count;
		}
	}

	/** Orders not yet seen while another tab (or screen) is shown. */
	public static class OrderCountEvent {
		/**
		 * A separate type from OrderNewEvent, so an onEventUI(OrderNewEvent) method never receives
		 * it even though both carry a count.
		 */
		private int mCount;

		public OrderCountEvent(int count) {
			mCount = count;
		}

		public int getmCount() {
			return mCount;
		}
	}

	/** Messages not yet seen while another tab (or screen) is shown. */
	public static class MessageCountEvent {
		/**
		 * Likewise kept apart from MessageNewEvent by its type alone.
		 */
		private int mCount;

		public MessageCountEvent(int count) {
			mCount = count;
		}

		public int getmCount() {
			return mCount;
		}
	}

	/** Number of join applications still waiting for approval. */
	public static class JoinEvent {
		private int mCount;

		public JoinEvent(int count) {
			mCount = count;
		}

		public int getmCount() {
			return mCount;
		}
	}

	/** A clerk was changed; a set flag reloads the staff list. */
	public static class EmployeeEvent {
		/**
		 * The flag is fixed at construction; a new event is posted for each change.
		 */
		private boolean flag;

		public EmployeeEvent(boolean flag) {
			this.flag = flag;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/** A customer was changed; a set flag reloads the customer list. */
	public static class CustomerEvent {
		private boolean flag;

		public CustomerEvent(boolean flag) {
			this.flag = flag;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/** One of my goods was saved or shelved; a set flag reloads my goods. */
	public static class updateProductEvent {
		private boolean flag;

		public updateProductEvent(boolean flag) {
			this.flag = flag;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/** A library product was shelved or withdrawn; a set flag reloads the goods to shelve. */
	public static class updateProductListEvent {
		private boolean flag;

		public updateProductListEvent(boolean flag) {
			this.flag = flag;
		}

		public boolean isFlag() {
			return flag;
		}
	}

	/** The picture list left after a picture was deleted in the full screen viewer. */
	public static class ImageUrlEvent {
		private List<String> picList;

		/**
		 * The list is stored as given, not copied, so later changes to it are seen by subscribers.
		 */
		public ImageUrlEvent(List<String> picList) {
			this.picList = picList;
		}

		public List<String> getPicList() {
			return picList;
		}
	}
}
