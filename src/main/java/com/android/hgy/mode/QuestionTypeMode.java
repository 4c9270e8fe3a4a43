/*
 * Wraps a list of QuestionItem problem types; the list is stored and returned by reference, with
 * no copying or checks.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 问题类型
 */

public class QuestionTypeMode implements Serializable {
    private List<QuestionItem> problem_type_list;

    public List<QuestionItem> getProblem_type_list() {
        return problem_type_list;
    }

    public void setProblem_type_list(List<QuestionItem> problem_type_list) {
        this.problem_type_list = problem_type_list;
    }
}
