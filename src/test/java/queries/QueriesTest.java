/*
 * Tests both beans against one embedded EJB container that is started and seeded once for the
 * class and closed after it. Each test instance is bound into the container before running so that
 * its bean fields are injected. The seeded shop is shared, so the tests only read it; count reads
 * the numeric result of a count query, and assertFailsWith unwraps the exceptions the beans throw.
 */
package queries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import domain.Customer;
import domain.Order;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.naming.NamingException;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the jobs of both beans in the embedded EJB container, seeded once for the class
 */
public class QueriesTest {

	private static EJBContainer container;

	/**
	 * Average price read before seeding, when no product exists yet.
	 */
	private static double averagePriceWithoutProducts;

	@EJB
	private QueryEvaluator queryEvaluator;

	@EJB
	private MyQueryEvaluator myQueryEvaluator;

	@BeforeClass
	public static void start() throws NamingException {
		container = EJBContainer.createEJBContainer();
		QueriesTest seeder = new QueriesTest();
		// JUnit does not create the seeder, so @Before never runs for it; it binds itself to get
		// its beans.
		seeder.inject();
		// Must run before initializeEntities, or it would see the seeded products instead of an
		// empty table.
		averagePriceWithoutProducts = seeder.myQueryEvaluator.getAverageProductPrice();
		seeder.queryEvaluator.initializeEntities();
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	@Before
	public void inject() throws NamingException {
		container.getContext().bind("inject", this);
	}

	private long count(String query) {
		// COUNT yields a numeric object; going through Number avoids depending on its exact boxed
		// type.
		return ((Number) queryEvaluator.evaluateSingleResultQuery(query)).longValue();
	}

	private static void assertFailsWith(Class<? extends Exception> cause, Runnable job) {
		try {
			job.run();
			// fail throws an AssertionError, which the catch below does not take, so a missing
			// exception fails the test.
			fail("expected " + cause.getSimpleName());
		} catch (EJBException e) {
			// Exceptions thrown inside a bean reach the caller wrapped in EJBException, so the
			// cause is what gets checked.
			assertTrue(String.valueOf(e.getCause()), cause.isInstance(e.getCause()));
		}
	}

	@Test
	public void initializeEntitiesStoresTheShop() {
		assertEquals(50, count("SELECT COUNT(c) FROM Customer c"));
		assertEquals(25, count("SELECT COUNT(p) FROM Product p"));
		assertEquals(1200, count("SELECT COUNT(o) FROM Order o"));
		// Counting through the customers' orders checks that each of the 1200 orders is linked to
		// a customer.
		assertEquals(1200, count("SELECT COUNT(o) FROM Customer c JOIN c.orders o"));
		assertEquals(0, count("SELECT COUNT(o) FROM Order o WHERE o.customer IS NULL"));
	}

	@Test
	public void initializeEntitiesDrawsPhonesAndDatesInRange() {
		for (Object phone : queryEvaluator.evaluateMultipleResultQuery("SELECT c.phone FROM Customer c")) {
			assertTrue((String) phone, ((String) phone).matches("[1-8]{3}-[1-8]{3}-[1-8]{4}"));
		}
		Calendar date = Calendar.getInstance();
		for (Object orderDate : queryEvaluator.evaluateMultipleResultQuery("SELECT o.orderDate FROM Order o")) {
			date.setTime((Date) orderDate);
			assertTrue(orderDate.toString(), date.get(Calendar.YEAR) >= 2000 && date.get(Calendar.YEAR) <= 2008);
		}
	}

	@Test
	public void evaluateMultipleResultQueryReturnsTheSelectedRows() {
		List<?> emails = queryEvaluator.evaluateMultipleResultQuery(
				"SELECT c.email FROM Customer c WHERE c.name LIKE 'Customer 1%' ORDER BY c.email");
		// The pattern matches Customer 10 through Customer 19, ten rows, sorted so that the first
		// and last emails are known.
		assertEquals(10, emails.size());
		assertEquals("customer10@mail.example", emails.get(0));
		assertEquals("customer19@mail.example", emails.get(9));
		assertFailsWith(IllegalArgumentException.class,
				() -> queryEvaluator.evaluateMultipleResultQuery("SELECT FROM WHERE"));
	}

	@Test
	public void evaluateSingleResultQueryNeedsExactlyOneRow() {
		assertEquals("customer07@mail.example",
				queryEvaluator.evaluateSingleResultQuery("SELECT c.email FROM Customer c WHERE c.name = 'Customer 07'"));
		assertFailsWith(NoResultException.class,
				() -> queryEvaluator.evaluateSingleResultQuery("SELECT p FROM Product p WHERE p.price < 0"));
		// Selecting every customer returns 50 rows, which a single-result query rejects.
		assertFailsWith(NonUniqueResultException.class,
				() -> queryEvaluator.evaluateSingleResultQuery("SELECT c FROM Customer c"));
	}

	@Test
	public void findIncompleteOrdersReturnsExactlyTheIncompleteOnes() {
		List<Order> orders = myQueryEvaluator.findIncompleteOrders();
		for (Order order : orders) {
			assertFalse(order.getIsComplete());
		}
		// Incomplete plus complete orders must add up to all 1200, so none is missed.
		assertEquals(1200, orders.size() + count("SELECT COUNT(o) FROM Order o WHERE o.isComplete = true"));
	}

	@Test
	public void getAverageProductPriceIsTheMeanOfThePrices() {
		double sum = 0;
		List<?> prices = queryEvaluator.evaluateMultipleResultQuery("SELECT p.price FROM Product p");
		for (Object price : prices) {
			sum += (Double) price;
		}
		// Mean recomputed from the raw prices; the small tolerance absorbs rounding from a
		// different summation order.
		assertEquals(sum / prices.size(), myQueryEvaluator.getAverageProductPrice(), 1e-9);
		assertEquals(0, averagePriceWithoutProducts, 0);
	}

	@Test
	public void findCustomerByEmailFindsOnlyThatCustomer() {
		Customer customer = myQueryEvaluator.findCustomerByEmail("customer07@mail.example");
		assertEquals("Customer 07", customer.getName());
		assertEquals("customer07@mail.example", customer.getEmail());
		assertFailsWith(NoResultException.class,
				() -> myQueryEvaluator.findCustomerByEmail("nobody@mail.example"));
	}
}
