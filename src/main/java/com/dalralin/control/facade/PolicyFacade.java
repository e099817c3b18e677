/*
 * Persists Policy objects through HibernateDAO and keeps one PolicyCache entry per policy id in
 * step with every write. create and merge follow the same path: save the policy, read or build the
 * cache entry for the saved id, copy the enabled flags and the owning agent's id into it, save the
 * entry, then fire an event. remove deletes the row, drops the cache entry and fires a deletion
 * event. Lookups build a single equality restriction on the diskSafe or cdp property, and a
 * HibernateException from a write is rethrown as PolicyException with a message key.
 */
package com.dalralin.control.facade;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.dao.hibernate.CDPDAO;
import com.dalralin.control.dao.hibernate.DiskSafeDAO;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.PolicyDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction.RestrictionType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;

/**
 * Facade for reading, updating and creating CDP Policies.
 */
public class PolicyFacade implements Facade<Policy, UUID> {
	
	/**
	 * Created lazily on first use; getInstance is synchronized so concurrent first calls still end
	 * up sharing one instance.
	 */
	private static PolicyFacade instance = null;

	public static synchronized PolicyFacade getInstance(){
		if( instance == null ){
			instance = new PolicyFacade();
		}
		return instance;
	}

	@Override
	public void validate(Policy pojo) throws PolicyException {

	}

	/**
	 * Super users get every policy. Others get the policies of each disk safe of each agent that
	 * UserFacade grants policy access to, appended in agent order and then disk-safe order.
	 */
	public List<Policy> getPoliciesForUser(User user){

		if( user.isSuperUser() ){
			return findAll();
		}
		List<Policy> policies = new ArrayList<Policy>();

		List<Agent> agents = UserFacade.getInstance().getAgentsWithPolicyAccessForUser(user);

		for( Agent agent : agents ){
			List<DiskSafe> diskSafes = AgentFacade.getDiskSafesForAgent(agent);
			for(DiskSafe diskSafe : diskSafes ){
				policies.addAll( getPoliciesForDiskSafe(diskSafe) );
			}
		}
		return policies;
	}
	public static List<Policy> getPoliciesForDiskSafe(DiskSafe diskSafe){
		List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
		// The criterion value is the entity form of the disk safe, matched by equality against
		// each policy's diskSafe property.
		params.add(new SimpleCriteriaRestriction("diskSafe",DiskSafeDAO.pojoToEntity(diskSafe),RestrictionType.EQUAL));
		return new HibernateDAO().findBySimpleCriteria(Policy.class,params);
	}


    /**
     * Find all policies that belong to enabled cdps.
     */
    public List<Policy> getPoliciesForAllEnabledCDPs(){
        return PolicyDAO.getInstance().findAllByEnabledCDPs();
    }
	
	public List<Policy> getPoliciesForCDP(CDP cdp){
        List<SimpleCriteriaRestriction> params = new ArrayList<SimpleCriteriaRestriction>();
        params.add(new SimpleCriteriaRestriction("cdp",CDPDAO.pojoToEntity(cdp),RestrictionType.EQUAL));
        return new HibernateDAO().findBySimpleCriteria(Policy.class,params);
    }
	
	/**
	 * Each policy goes through remove, so every one also leaves the cache and fires its own
	 * deletion event. A PolicyException thrown by remove passes straight out, and policies removed
	 * before it stay removed; only a HibernateException from the lookup is wrapped here with the
	 * CDP name.
	 */
	public void removePoliciesForCDP(CDP cdp)throws PolicyException{
		try {
			List<Policy> items = getPoliciesForCDP(cdp);
			for( Policy p : items ){
				remove(p);
			}
		}catch(HibernateException ex){
			throw new PolicyException(ex,"Messages.Main.failed-to-delete-policies-for-cdp",cdp.getName());
		}
	}

	@Override
	public void create(Policy policy) throws PolicyException {
		try {
			
			
			// The id used for the cache comes from the returned object, which carries the
			// persisted identity.
			Policy saved = new HibernateDAO().saveOrUpdate(policy);

			// An existing cache entry for this id is reused and overwritten, so calling create for
			// a policy the cache already knows leaves one entry, not two.
			PolicyCachePOJO cache = PolicyCache.getInstance().read(saved.getId());
			if(cache == null){
				cache = new PolicyCachePOJO(saved.getId());
				
			}
			cache.setEnabled(policy.getEnabled() );
			cache.setArchivingEnabled(policy.getArchivingEnabled());
            // The agent id is cleared when there is no disk safe or no agent, so a reused cache
            // entry cannot keep an agent id it no longer has.
            if(saved.getDiskSafe() != null && saved.getDiskSafe().getAgent() != null){
                Agent a = saved.getDiskSafe().getAgent();
                cache.setAgentId(a.getId());
            }else{
                cache.setAgentId( null );
            }
			PolicyCache.getInstance().saveOrUpdate(cache);
			
			// The creation event fires only after the database and cache writes both succeed; a
			// HibernateException from either skips it.
			EventFacade.firePolicyCreated(saved);
		}catch(HibernateException ex){
			throw new PolicyException(ex,"Messages.Main.failed-to-persist-policy-to-object-model");
		}
	}

	@Override
	public void remove(Policy policy) throws PolicyException {
		try {
			// The row is deleted first, then the cache entry, then the event; if the delete
			// throws, the cache and listeners are left untouched.
			new HibernateDAO().remove(policy);
			PolicyCache.getInstance().remove(policy.getId());
			EventFacade.firePolicyDeleted(policy);
		}catch(HibernateException ex){
			throw new PolicyException(ex,"Messages.Main.failed-to-delete-policy",policy.getName());
		}
	}

	@Override
	public Policy merge(Policy policy) throws PolicyException {
		try {
			// The parameter is reassigned to the saved result, so the cache update, the event and
			// the return value all use the persisted instance.
			policy = new HibernateDAO().saveOrUpdate(policy);
			PolicyCachePOJO cache = PolicyCache.getInstance().read(policy.getId());
			if(cache == null){
				cache = new PolicyCachePOJO(policy.getId());
			}
			cache.setEnabled(policy.getEnabled());
			cache.setArchivingEnabled(policy.getArchivingEnabled());
            if(policy.getDiskSafe() != null &&  policy.getDiskSafe().getAgent() != null){
                Agent a = policy.getDiskSafe().getAgent();
                cache.setAgentId(a.getId());
            }else{
                cache.setAgentId( null );
            }
			PolicyCache.getInstance().saveOrUpdate(cache);
			
			EventFacade.firePolicyUpdated(policy);
			return policy;
		}catch(HibernateException ex){
			throw new PolicyException(ex,"Messages.Main.failed-to-merge-policy",policy.getName());
		}
	}

	@Override
	public Policy findById(UUID id) {
		return new HibernateDAO().findById(Policy.class ,id);
	}

	@Override
	public List<Policy> findAll() {
		return new HibernateDAO().findAll(Policy.class);
	}	
	
}
