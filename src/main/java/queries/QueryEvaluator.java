package queries;

import java.util.List;

import javax.ejb.Local;

/**
 * Local business interface of the QueryEvaluator session bean
 */
@Local
public interface QueryEvaluator {
	/**
	 * The query is JPQL, not SQL, and is parsed only when called, so syntax errors surface at call
	 * time.
	 */
	public List evaluateMultipleResultQuery(String query);

	// evaluates a query against the datastore and returns a list of results
	// used for multiple results

	public Object evaluateSingleResultQuery(String query);

	// evaluates a query against the datastore and returns a single result
	// used when there is only one result expected

	public void initializeEntities();

	// creates customers, orders, and products used to run queries
}
