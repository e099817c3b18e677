package com.dalralin.control.facade;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;

/**
 * Group persistence and queries. Each call uses a fresh HibernateDAO.
 */
public class GroupFacade implements Facade<Group, UUID>{
    public static final int MAX_NAME_LENGTH = 255;
    public static final int MAX_DESCRIPTION_LENGTH = 255;
    private static GroupFacade instance = null;

    /**
     * Lazily created singleton. FacadeUtil reaches it by reflection, so it must stay public and
     * static.
     */
    public static synchronized GroupFacade getInstance() {
        if (instance == null) {
            instance = new GroupFacade();
        }
        return instance;

    }

    public List<Group> findAll(){
        return new HibernateDAO().findAll(Group.class);
    }


    /**
     * Obtain list of groups
     * @param start - offset used for pagination
     * @param numRecs - max number of records. used for pagination
     * @param excludeGroupNames - a collection of group names to exclude
     * @param searchType - one of "name" or "description". Null disables search
     * @param searchValue - value of the search term (without wildcards)
     * @param orderBy - one of "name" or "description"
     * @return - a {@code List} of groups
     */
    public static List<Group> getGroups(int start, int numRecs,
			Collection<String> excludeGroupNames, String searchType,
			String searchValue, String orderBy, boolean descendingFlag) {
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		// Only a non-empty collection adds the name exclusion.
		if (excludeGroupNames != null && excludeGroupNames.size() > 0) {
			restrictions.add(new SimpleCriteriaRestriction("name",
					excludeGroupNames,
					SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
		}

		// A search applies only when both the type and the value are given.
		if(searchValue != null && searchType != null){
			String propertyName = null;
			if(searchType.equalsIgnoreCase("name")){
				propertyName = "name";
			}else if(searchType.equalsIgnoreCase("description")){
				propertyName = "description";
			}

			restrictions.add(new SimpleCriteriaRestriction(propertyName,
					searchValue,
					SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
		}

		// A null or unrecognized orderBy sorts by name.
		String _sortBy = "name";
		if(orderBy != null){
			if(orderBy.equalsIgnoreCase("name")){
				_sortBy = "name";
			}else if(orderBy.equalsIgnoreCase("description")){
				_sortBy = "description";
			}
		}
		return new HibernateDAO().findBySimpleCriteria(Group.class, restrictions,
				start, numRecs, _sortBy, descendingFlag, false);
	}

    /**
     * Obtain number of groups matching the search criteria
     * @param excludeGroupNames - a collection of group names to exclude
     * @param searchType - one of "name" or "description". Null disables search
     * @param searchValue - value of the search term (without wildcards)
     * @return - An {@code Integer} with the number of rows
     */
	public static Integer getGroupsCount(Collection<String> excludeGroupNames, String searchType, String searchValue){
		// Builds the same restrictions as getGroups, so the count matches what paging over
		// getGroups returns. A null count becomes 0.
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();

		if(excludeGroupNames != null && excludeGroupNames.size() > 0){
			restrictions.add(new SimpleCriteriaRestriction("name", excludeGroupNames, SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
		}

		if(searchValue != null && searchType != null){
			String propertyName = null;
			if(searchType.equalsIgnoreCase("name")){
				propertyName = "name";
			}else if(searchType.equalsIgnoreCase("description")){
				propertyName = "description";
			}

			restrictions.add(new SimpleCriteriaRestriction(propertyName, searchValue, SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
		}

		Long result = new HibernateDAO().findBySimpleCriteriaCount(Group.class, restrictions);
		if(result != null){
			return result.intValue();
		}
		return 0;
	}

	public Group findById(UUID id){
        return new HibernateDAO().findById(Group.class, id);
    }

	/**
	 * Super users get every group and power users their own groups; anyone else gets an empty
	 * list.
	 */
	public static List<Group> getAssignableGroups(User user){
		List<Group> groups = new ArrayList<Group>();
		if(user.isSuperUser()) {
            groups.addAll(new HibernateDAO().findAll(Group.class));
        }else if(user.isPowerUser()) {
            // Reloads the user from the store so that its group collection can be read.
            user = new HibernateDAO().findById(User.class, user.getId());
            groups.addAll(user.getGroups());
        }
        return groups;
	}

	/**
	 * Sub users never can. A power user needs at least one sub user and at least one group. Any
	 * other user always can.
	 */
	public static boolean canAssignAnyGroups(User user){
		if(user.isSubUser()){
			return false;
		}else if(user.isPowerUser()){
			user = new HibernateDAO().findById(User.class, user.getId());
			if(user.getSubUsers().isEmpty() || user.getGroups().isEmpty()){
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
	}

    /**
     * Returns the same result as getAssignableGroups.
     */
    public static List<Group> getPermissibleGroups(User user){
		List<Group> groups = new ArrayList<Group>();
		if(user.isSuperUser()) {
            groups.addAll(new HibernateDAO().findAll(Group.class));
        }else if(user.isPowerUser()) {
            user = new HibernateDAO().findById(User.class, user.getId());
            groups.addAll(user.getGroups());
        }
        return groups;
	}

	/**
	 * The name must be present and non-empty.
	 */
	public void validate(Group group) throws GroupException{
		if(group.getName() != null && (!group.getName().isEmpty())){
			// A stored group with the same name must be this group itself, so an update keeps its
			// own name.
			Group sameNameGroup = getGroupByName(group.getName());
			if(sameNameGroup != null && !sameNameGroup.getId().equals(group.getId())){
				throw new GroupException("Messages.Main.group-name-already-exits");
			}
			
			// Super users and sub users cannot be group members.
			if(group.getUsers() != null && !group.getUsers().isEmpty()){
				for(User groupMemberGroup : group.getUsers()){
					if(groupMemberGroup.isSuperUser() || groupMemberGroup.isSubUser()){
						throw new GroupException("Messages.Main.super-users-and-sub-users-cannot-be-associated-with-a-group");
					}
				}
			}
		}else{
			throw new GroupException("Messages.Main.group-name-cannot-be-empty");
		}
	}

	/**
	 * Persists or updates a group data model object to the object store
	 * @param group - group object to persist
	 */
	public void create(Group group) throws GroupException {
		// Validation runs before saving, and the created event fires only after the save succeeds.
		validate(group);
		try{
			group = new HibernateDAO().saveOrUpdate(group);
			EventFacade.fireGroupCreated(group);
		}catch(HibernateException ex){
			throw new GroupException(ex, "Messages.Main.failed-to-persist-group-to-object-model");
		}
	}

	/**
	 * Merges a group data model object to the object store
	 * @param group - group object to merge
	 * @return - the merged group
	 */
	public Group merge(Group group) throws GroupException {
		validate(group);
		try{
			group = new HibernateDAO().saveOrUpdate(group);
			EventFacade.fireGroupUpdated(group);
			return group;
		}catch(HibernateException ex){
			// The group name becomes the message argument.
			throw new GroupException(ex, "Messages.Main.failed-to-merge-group", group.getName());
		}
	}

	/**
	 * Validates and saves like merge but fires no event.
	 */
	public Group recoverGroup(Group group)throws GroupException{
		validate(group);
		try{
			group = new HibernateDAO().saveOrUpdate(group);
			return group;
		}catch(HibernateException ex){
			throw new GroupException(ex, "Messages.Main.failed-to-merge-group", group.getName());
		}
	}




	/**
	 * Removes a group object and fires a group deleted event
	 */
	public void remove(Group group) throws GroupException{
		// A null group is rejected before any store access.
		if(group == null){
			throw new GroupException("Errors.API.group-id-cannot-be-null");
		}else{
			try{
				new HibernateDAO().remove(group);
				// Fired only after removal succeeds; a HibernateException skips the event.
				EventFacade.fireGroupDeleted(group);
			}catch(HibernateException ex){
				throw new GroupException(ex, "Messages.Main.failed-to-delete-group", group.getName());
			}
		}
	}

	/**
	 * Fetches a group object using the group's name
	 * @param name - Group name used for obtaining the group object
	 * @return - The {@code Group} object, or null if not found
	 */
	public Group getGroupByName(String name){
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("name", name, SimpleCriteriaRestriction.RestrictionType.EQUAL));
		List<Group> groups = new HibernateDAO().findBySimpleCriteria(Group.class, restrictions);
		// Names are expected to be unique, so more than one match throws and no match returns
		// null.
		if(groups.size() > 1){
			throw new IllegalStateException("Multiple groups have the same name!");
		}else if(groups.isEmpty()){
			return null;
		}else{
			return groups.get(0);
		}
	}


	/**
	 * Fetches a group object using the group's description
	 * @param description - Group description used for obtaining the group object
	 * @return - The {@code Group} object, or null if not found
	 */
    public Group getGroupByDescription(String description){
        List<SimpleCriteriaRestriction> restrictions = new ArrayList<>();
        restrictions.add(new SimpleCriteriaRestriction("description", description, SimpleCriteriaRestriction.RestrictionType.EQUAL));
        List<Group> groups = new HibernateDAO().findBySimpleCriteria(Group.class, restrictions);
        // Follows the same rule for descriptions: more than one match throws and no match returns
        // null.
        if(groups.size() > 1){
            throw new IllegalStateException("Multiple groups have the same description!");
        }else if(groups.isEmpty()){
            return null;
        }else{
            return groups.get(0);
        }
    }



}
