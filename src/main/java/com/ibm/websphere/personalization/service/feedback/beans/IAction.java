package com.ibm.websphere.personalization.service.feedback.beans;

/**
 * The bean that logs the actions of a user (com.ibm.wcp.analysis.beans.Action).
 */
public interface IAction {
}
