/*
 * Jackson-mapped review: reviewer name, text, creation time as a long, score and the service
 * reviewed.
 */
package com.ixvoro.android.chehou.store.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class EvaluationModel {
    public String userName;
    public String content;
    public long createTime;
    public double score;
    public String serviceContent;
}
