package com.meldelix.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键词列表
 * 
 * 
 */
public class SearchWordQueue {

	/**
	 * Circular buffer: front indexes the oldest word, rear the newest, and nItems counts the
	 * words. rear starts at -1 so the first insert lands at index 0.
	 */
	private int maxSize;
	private String[] queArray;
	private int front;
	private int rear;

	private int nItems;

	/**
	 * s must be at least 1, otherwise insert indexes outside the array.
	 */
	public SearchWordQueue(int s) {
		maxSize = s;
		queArray = new String[maxSize];
		front = 0;
		rear = -1;
		nItems = 0;
	}

	/**
	 * Oldest to newest. front + i stays below 2 * maxSize, so subtracting maxSize once wraps the
	 * index.
	 */
	public List<String> getList() {
		List<String> list = new ArrayList<String>();

		int tmp = front;
		for (int i = 0; i < nItems; i++) {
			int q = front + i;
			if (q > maxSize - 1) {
				q = q - maxSize;
			}
			list.add(queArray[q]);
		}

		return list;
	}

	/**
	 * Newest first.
	 */
	public List<String> getLatestList() {
		List<String> list = new ArrayList<String>();

		int tmp = front;
		for (int i = nItems - 1; i > -1; i--) {
			int q = front + i;
			if (q > maxSize - 1) {
				q = q - maxSize;
			}
			list.add(queArray[q]);
		}

		return list;
	}

	/**
	 * Only resets the indices; old strings stay in the array but are no longer counted.
	 */
	public void clear() {
		front = 0;
		rear = -1;
		nItems = 0;
	}

	private static final int CHECK_NOT_EXIST = -1;

	/**
	 * 检测元素是否已经存在
	 * 
	 * @return 元素所在下标，不存在则返回 CHECK_NOT_EXIST
	 */
	private int checkExist(String key) {
		int tmp = front;
		for (int i = 0; i < nItems; i++) {
			int q = front + i;
			if (q > maxSize - 1) {
				q = q - maxSize;
			}

			if (key.equals(queArray[q])) {
				return q;
			}
		}

		return CHECK_NOT_EXIST;
	}

	/**
	 * A new word goes to the newest slot, and a full queue drops its oldest word. For example,
	 * with maxSize 3 holding a, b, c, inserting d leaves b, c, d. A word already present is moved
	 * to the newest slot instead, so b, c, a follows from inserting a.
	 */
	public void insert(String j) {
		int checkExist = checkExist(j);
		// 不存在，则新加入
		if (CHECK_NOT_EXIST == checkExist) {

			if (isFull()) { // if queue is full,
				// 退出旧关键词
				if (rear == maxSize - 1) {
					rear = -1;
				}
				if (front < maxSize - 1) {
					front++;
				} else
					front = 0;

			} else {
				nItems++;
				if (rear == maxSize - 1) {
					rear = -1;
				}
			}
			queArray[++rear] = j;

		} else {// 存在，则移至队列最后

			int rp = checkExist > rear ? maxSize - (checkExist - rear)
					: rear - checkExist;

			// +1左移
			for (int i = 0; i < rp; i++) {
				int q = checkExist + i;
				if (q > maxSize - 1) {
					q = q - maxSize;
				}

				if (q == maxSize - 1) {
					queArray[q] = queArray[0];
				} else {
					queArray[q] = queArray[q + 1];
				}
			}

			queArray[rear] = j;
		}

	}

	public String remove() { // take item from front of queue
		if (isEmpty()) {
			// An empty queue gives "" rather than null.
			return "";
		}
		String temp = queArray[front++]; // get value and incr front
		if (front == maxSize) // deal with wraparound
			front = 0;
		nItems--; // one less item
		return temp;
	}

	public String peekFront() { // peek at front of queue
		// No emptiness check; before any insert this is null.
		return queArray[front];
	}

	public boolean isEmpty() { // true if queue is empty
		return (nItems == 0);
	}

	public boolean isFull() { // true if queue is full
		return (nItems == maxSize);
	}

	public int size() { // number of items in queue
		return nItems;
	}

}
