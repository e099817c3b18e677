/*
 * Shows one policy in a ZK window using annotation data binding, and keeps it current through an
 * application-scoped event queue. afterCompose wires child components and forwarded events, builds
 * the binder and subscribes a listener. setPolicy binds the policy and reloads every bound field,
 * and an update event for the shown policy calls it again. A delete event for the shown policy
 * replaces the window's content with an error label. Button handlers open detail windows for the
 * related CDP, agent or disk safe, reloading each from its facade by id, and the listener is
 * removed when the page detaches.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class PolicyDetailWindow extends BaseDetailWindow {
    
    static final long serialVersionUID = 1L;
    
    /**
     * Height and width handed to BaseDetailWindow through getModalHeight and getModalWidth at the
     * end of the class.
     */
    static final Integer MODAL_HEIGHT = 450;
    static final Integer MODAL_WIDTH = 450;
    
    /**
     * Stays null until setPolicy is called, and the click handlers below dereference it without a
     * check.
     */
    protected Controller.SelectablePolicy policy = null;
    /**
     * Created in afterCompose, so setPolicy must not be called before composition or bindBean
     * would hit a null binder.
     */
    protected AnnotateDataBinder binder;    
    
    
    public Controller.SelectablePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(Controller.SelectablePolicy policy) {
        this.policy = policy;
        // Registers the bean under the name "policy" for the page's binding annotations, then
        // loadAll copies its values into every bound component.
        binder.bindBean("policy", this.policy);
        binder.loadAll();
    }        
    
    /**
     * Kept so that onPageDetached can unsubscribe the same listener instance it subscribed.
     */
    private EventListener policyEventListener;

    @Override
    public void afterCompose() {
        // Injects child components into matching fields by id, then sets up forwarding so that
        // methods named like onClick$viewCDPButton receive their events.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        binder = new AnnotateDataBinder(this);
        
        // Eventqueues
        EventQueues.lookup("policyEventQueue", "application", true).subscribe(policyEventListener = new EventListener() {
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                // Events with any other name are ignored.
                if(eventName.equals("onPolicyUpdated")) {
                    onPolicyUpdate(event);
                }else if(eventName.equals("onPolicyDeleted")) {
                    onPolicyDelete(event);
                }
            }
        });
    }

    @Override
    public void onPageDetached(Page page) {
        super.onPageDetached(page);
        // Checked because the page may detach before afterCompose has subscribed a listener.
        if (policyEventListener != null)
            EventQueues.lookup("policyEventQueue", "application", true).unsubscribe(policyEventListener);
    }
    private void onPolicyUpdate(Event event){
        // The event data is cast directly, so any payload that is not a SelectablePolicy throws a
        // ClassCastException.
        Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
        // Relies on SelectablePolicy.equals to match the shown policy, so updates to other
        // policies leave this window unchanged.
        if(!policy.equals(this.policy)){
            return;
        }
        setPolicy(policy);
    }
    private void onPolicyDelete(Event event){
        Controller.SelectablePolicy deletedPolicy = (Controller.SelectablePolicy) event.getData();
        if(!deletedPolicy.equals(policy)){
            return;
        }
        
        // Removes the bound components so the window shows only the removal notice; the caption is
        // detached separately when one is present.
        this.getChildren().clear();
        if(this.getCaption() != null){
            this.getCaption().detach();
        }
        ImageLabel deletedLabel = new ImageLabel();
        
        deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
        deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
        this.appendChild(deletedLabel);
    }
    
    
    /**
     * cdpServerAnchor:onClick event handler
     * @param evt
     */
    public void onClick$cdpServerAnchor(Event evt){
        // With no CDP on the policy the click does nothing.
        if(policy.getCdp() != null){
            String url = WebUtil.getDashboardURL(policy.getCdp());
            // A null URL means the dashboard login failed, while the special string value signals
            // that power users are disabled; only a normal URL opens in a new browser tab.
            if(url == null){
                showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] {policy.getCdp().getName()});
            }else if(url.equals("powersubusernotsupported")){
                showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", new Object[] {policy.getCdp().getName()});
            }else{
                Executions.getCurrent().sendRedirect(url, "_blank");    
            }
        }
    }
    /**
     * viewCDPButton:onClick event handler
     * @param evt
     */
    public void onClick$viewCDPButton(Event evt){
        com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) Executions.createComponents("/CDP/detail.zul", null, null);
        // Reloads the CDP by id so the detail window shows current data rather than the copy held
        // in the policy.
        CDP cdp = CDPFacade.getCDPById(policy.getCdp().getId());
        detailWindow.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
        doHighlighted(detailWindow);
    }    
    /**
     * viewAgentButton:onClick event handler
     * @param evt
     */
    public void onClick$viewAgentButton(Event evt){
        com.dalralin.control.web.agent.DetailWindow detailWindow = (com.dalralin.control.web.agent.DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);
        if(policy.getDiskSafe() == null){
            return;
        }
        DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(policy.getDiskSafe().getId());
        // When the disk safe has no agent, the agent window still opens, just without an agent
        // set.
        if(diskSafe.getAgent() != null){
            Agent agent = AgentFacade.getAgentById(policy.getDiskSafe().getAgent().getId());
            detailWindow.setAgent(new com.dalralin.control.web.agent.Controller.SelectableAgent(agent));    
        }
        doHighlighted(detailWindow);
    }    
    /**
     * viewDiskSafeButton:onClick event handler
     * @param evt
     */
    public void onClick$viewDiskSafeButton(Event evt){
        com.dalralin.control.web.disksafe.DetailWindow detailWindow = (com.dalralin.control.web.disksafe.DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", null, null);
        if(policy.getDiskSafe() == null){
            return;
        }
        // Fetched fresh by id, as in the other handlers, before wrapping it for the disk safe
        // detail window.
        DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(policy.getDiskSafe().getId());
        detailWindow.setDiskSafe(new com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe(diskSafe));
        doHighlighted(detailWindow);
    }    

    @Override
    protected Integer getModalHeight() {
        return MODAL_HEIGHT;
    }

    @Override
    protected Integer getModalWidth() {
        return MODAL_WIDTH;
    }

}
