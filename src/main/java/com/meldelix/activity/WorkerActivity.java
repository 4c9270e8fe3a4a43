/*
 * Declares an empty WorkerActivity class that has no members and no behaviour.
 */
package com.meldelix.activity;

public class WorkerActivity {}
