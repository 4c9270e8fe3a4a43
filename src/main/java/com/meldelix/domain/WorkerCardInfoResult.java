/*
 * Holds the WorkerCard from a card lookup reply. toString delegates to the card's own text.
 */
package com.meldelix.domain;

public class WorkerCardInfoResult {
    private WorkerCard worker;

    public WorkerCard getWorker() {
        return worker;
    }

    public void setWorker(WorkerCard worker) {
        this.worker = worker;
    }

    @Override
    public String toString() {
        return "WorkerCardInfoResult [worker=" + worker + "]";
    }
}
