package com.ibm.websphere.personalization.service.feedback.beans;

/**
 * The bean that logs the categories of interest to a user (com.ibm.wcp.analysis.beans.Category).
 */
public interface ICategory {
}
