/*
 * Adapts a User to Spring Security's GrantedAuthority. The authority string is read from the
 * user's type through getSpringRole on every call rather than stored, and equality rests on the
 * user alone.
 */
package com.dalralin.backup.server.om.entity;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.springframework.security.core.GrantedAuthority;

public class UserAuthority implements GrantedAuthority, Comparable<Object> {
	static final long serialVersionUID = 1L;

	protected User user;

	public UserAuthority(User user) {
		this.user = user;
	}

	@Override
  public int compareTo(final Object o) {
		// A null argument makes this sort after it (returns 1), and any non-UserAuthority makes
		// this sort before it (returns -1).
		if (o == null) {
			return 1;
		}

		if (!(o instanceof UserAuthority)) {
			return -1;
		}

		final UserAuthority other = (UserAuthority) o;

		// The operands are reversed, comparing other with this, so the ordering is descending.
		// CompareToBuilder needs differing users to be mutually comparable.
		if (!other.user.equals(this.user)) {
			return new CompareToBuilder()
			    .append(other.user, this.user)
			    .toComparison();
		}

		return other.getAuthority().compareTo(getAuthority());
	}

	@Override
	public String getAuthority() {
		return user.getUserType().getSpringRole();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash uses only the user, consistent with equals.
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		UserAuthority other = (UserAuthority) obj;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		return true;
	}
}
