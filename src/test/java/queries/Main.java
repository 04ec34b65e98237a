package queries;

import java.util.Arrays;

import javax.ejb.EJB;
import javax.ejb.embeddable.EJBContainer;

/**
 * Starts the module in the embedded EJB container and runs each job once: the first argument is a
 * JPQL query of several rows, the second one of a single value, the third a customer's email
 */
public class Main {

	@EJB
	private QueryEvaluator queryEvaluator;

	@EJB
	private MyQueryEvaluator myQueryEvaluator;

	public static void main(String[] args) throws Exception {
		EJBContainer container = EJBContainer.createEJBContainer();
		try {
			Main main = new Main();
			container.getContext().bind("inject", main);
			main.queryEvaluator.initializeEntities();
			for (Object row : main.queryEvaluator.evaluateMultipleResultQuery(args[0])) {
				System.out.println(row instanceof Object[] ? Arrays.toString((Object[]) row) : row);
			}
			System.out.println(main.queryEvaluator.evaluateSingleResultQuery(args[1]));
			System.out.println("incomplete orders: " + main.myQueryEvaluator.findIncompleteOrders().size());
			System.out.println("average product price: " + main.myQueryEvaluator.getAverageProductPrice());
			System.out.println("customer: " + main.myQueryEvaluator.findCustomerByEmail(args[2]).getName());
		} finally {
			container.close();
		}
	}
}
