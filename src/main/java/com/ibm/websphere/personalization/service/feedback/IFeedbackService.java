package com.ibm.websphere.personalization.service.feedback;

import com.ibm.websphere.personalization.service.ServiceException;

import javax.servlet.http.HttpServletRequest;

/**
 * The feedback service: logs the rules the runtime fires.
 */
public interface IFeedbackService {

    /**
     * @return whether anything listens to rule events
     */
    public boolean queryRuleInterest();

    /**
     * Logs a fired rule and the resources it returned.
     */
    public void logRuleInfo(HttpServletRequest request, String ruleId, String ruleName, String resourceId, Object[] content) throws ServiceException;
}
