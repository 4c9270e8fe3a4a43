/*
 * Exercises four DAOs against the Robolectric application context. Each test stores records, reads
 * them back, checks the fields that survive the round trip, then deletes them and confirms the
 * table or filter is empty. The user test adds the same user twice and expects the later name
 * back. The upload queue is read back as Project objects, and drafts are inserted, updated and
 * counted per user id.
 */
package com.meldelix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meldelix.domain.Jiaodi;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each DAO saves, reads and deletes through its SQLite helper. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * checkUser returning false at the start relies on Robolectric giving each test a fresh
     * application with empty databases.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userIsReplacedReadAndDeleted() {
        UserDao dao = new UserDao(context);
        assertFalse(dao.checkUser());
        User u = new User();
        u.setUser_id("1");
        u.setAccount("13800000001");
        u.setName("old");
        u.setSession_id("s1");
        dao.addUser(u);
        u.setName("张建国");
        // A second addUser with the same user id and a changed name; the reads below expect the
        // later name and the unchanged session id.
        dao.addUser(u);
        assertTrue(dao.checkUser());
        User read = dao.getUser();
        assertEquals("张建国", read.getName());
        assertEquals("s1", read.getSession_id());
        dao.deleteUser();
        assertFalse(dao.checkUser());
    }

    @Test
    public void projectsAndUploads() {
        ProjectDao projects = new ProjectDao(context);
        Project p = new Project();
        p.setProject_id(7);
        p.setProject_name("阳光花园");
        p.setTotal_people(12);
        p.setProject_status(1);
        projects.insert(p);
        // get(0) assumes the insert produced a row; an empty list would throw
        // IndexOutOfBoundsException here.
        Project read = projects.getProjects().get(0);
        assertEquals(7, read.getProject_id());
        assertEquals(12, read.getTotal_people());
        assertEquals(1, read.getProject_status());
        projects.delete();
        assertTrue(projects.getProjects().isEmpty());

        UploadDao uploads = new UploadDao(context);
        uploads.insert("queued-body");
        // Queued uploads come back as Project objects: the stored body is in project_name and the
        // row id in project_id, which delete takes as a string.
        Project queued = uploads.getUploadsList().get(0);
        assertEquals("queued-body", queued.getProject_name());
        uploads.delete(String.valueOf(queued.getProject_id()));
        assertTrue(uploads.getUploadsList().isEmpty());
    }

    @Test
    public void tellIntentDraftsPerUser() {
        JiaodiDao dao = new JiaodiDao(context);
        Jiaodi j = new Jiaodi();
        j.setTitle("基础交底");
        j.setUserId("1");
        // insert's return value becomes the draft id used by update, getJiaodi and delete.
        String id = String.valueOf(dao.insert(j));
        j.setId(id);
        j.setTitle("主体交底");
        dao.update(j);
        assertEquals("主体交底", dao.getJiaodi(id).getTitle());
        assertEquals(1, dao.getJiaodiListByUserId("1").size());
        // Drafts are filtered by user id, so user "2" counts zero while user "1" has one.
        assertEquals(0, dao.getJiaodiByUserIdSize("2"));
        dao.delete(id);
        assertEquals(0, dao.getJiaodiByUserIdSize("1"));
    }
}
