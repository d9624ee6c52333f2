package com.ibm.websphere.personalization.service.feedback;

import com.ibm.wcp.analysis.event.LogManager;
import com.ibm.wcp.analysis.event.ResourceInfo;
import com.ibm.wcp.analysis.event.RuleEvent;
import com.ibm.wcp.analysis.event.RuleInfo;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.service.ServiceException;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementation for the Feedback Service.
 */
public class FeedbackServiceImpl implements IFeedbackService {

    private static final Logger log = LogFactory.getLog(FeedbackServiceImpl.class);
    
    // ////////////////////
    // Public Methods
    // ////////////////////

    /**
     * <h1>queryRuleInterest</h1> Checks if the log settings have an interest in
     * rule events.
     * 
     * @return boolean
     */
    public boolean queryRuleInterest() {

        // 32 is the rule event interest flag
        return LogSettings.getInstance().queryLogInterest(32);
    }

    /**
     * <h1>logRuleInfo</h1> Logs the specified rule event information.
     * 
     * @param request
     *            the servlet request.
     * @param ruleId
     *            the id of the rule being fired.
     * @param ruleName
     *            the name of the rule being fired.
     * @param resourceId
     *            the id passed to each resource info of this rule.
     * @param content
     *            the resources returned by the rule; each must be a Resource.
     */
    public void logRuleInfo(HttpServletRequest request, String ruleId, String ruleName, String resourceId, Object[] content) throws ServiceException {
        // Entry and exit are both traced only at entry/exit level. When an element is rejected
        // below, the exception leaves before the exit trace is written.
        if (log.isEntryExitEnabled()) {
            log.entering(getClass().toString(), METHOD_LOG_RULE_INFO);
        }
        // create the event object for logging
        RuleInfo ruleInfo = new RuleInfo(ruleId, ruleName);
        // A null content array gives zero resource infos. The loop is then skipped, and a rule
        // event with no resources is still posted.
        ResourceInfo[] ris = new ResourceInfo[content == null ? 0 : content.length];
        for (int i = 0; i < ris.length; i++) {
            // A null element is not an instance of Resource, so it is rejected like any other
            // non-Resource value.
            if (content[i] instanceof Resource) {
                ris[i] = new ResourceInfo((Resource) content[i], resourceId);
            } else {
                ServiceException e = new ServiceException("content is not of type Resource: "
                        + content[i]);
                if (log.isDebugEnabled()) {
                    log.debug(METHOD_LOG_RULE_INFO, "content is not of type Resource", e);
                }
                // One bad element aborts the whole call. No event is posted, and the infos already
                // built are dropped.
                throw e;
            }
        }

        // The event is built only after every element has been checked.
        RuleEvent ruleEvent = new RuleEvent(request, ruleInfo, ris);

        // post the event to the log manager for processing
        LogManager.getInstance().processEvent(ruleEvent);
        if (log.isEntryExitEnabled()) {
            log.exiting(getClass().toString(), METHOD_LOG_RULE_INFO);
        }
    }

    // ////////////////////
    // Constants
    // ////////////////////

    private static final String METHOD_LOG_RULE_INFO = "logRuleInfo";


}
